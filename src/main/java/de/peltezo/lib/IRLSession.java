/*
 * Static entry points that share one Context for the library: initIRLSession stores it along with
 * the app identifier, startSession uses it to flush stored requests and, unless the user is
 * locked, check for a member invitation, and terminateSession clears stored data and drops the
 * context. initIRLSession must run before startSession, which otherwise returns false, and must
 * run again after terminateSession.
 */
package de.peltezo.lib;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import de.peltezo.lib.model.tasks.LocalSavedRequestTask;
import de.peltezo.lib.model.tasks.MemberInvitationTask;
import de.peltezo.lib.services.PeltezoServiceImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.DataValidator;
import de.peltezo.lib.utils.IRLogger;

public class IRLSession {
	private static final String TAG = IRLSession.class.getCanonicalName();
	/**
	 * Set only by initIRLSession and reset to null by clearSession; startSession reads it.
	 */
	protected static Context mContext;


	/**
	 *
	 * Calling before starting
	 *
	 * @param application Activity used as context
	 * @param applicationIdentifier Application Identifier
	 * @param mode "true" to enable logging
	 */
	public static void initIRLSession(final Activity application,
			final String applicationIdentifier, boolean mode) {



		// These checks sit outside the try, so their exceptions reach the caller, while failures
		// inside the try are only logged.
		if (application == null)
			throw new IllegalArgumentException(
					"Activity must not be null.");
		else if (applicationIdentifier == null)
			throw new IllegalArgumentException(
					"ApplicationIdentifier must not be null.");

		try {
            // The logging mode is set first so the debug messages that follow honour the flag.
            IRLogger.mode = ( mode ? DebugMode.ON : DebugMode.OFF );

            IRLogger.logDebugMessage(TAG, "IRLSession Version Number: 1.4.0");

            IRLogger.logDebugMessage(TAG, "run initIRLSession");

			mContext = application;
            IRLogger.logDebugMessage(TAG, "save app identifier: " + applicationIdentifier);
            DataStorage.setValue(mContext, "appIdentifier", applicationIdentifier);
		} catch (Exception e) {
            IRLogger.logErrorMessage(TAG, e.getMessage());
		}

	}


	/**
	 * Starting the Peltezo Session
	 *
	 * @return returns true if start was successful
	 */
	public static boolean startSession() {
		boolean result = true;
		
		if(mContext == null){
            IRLogger.logDebugMessage(TAG, "Missing ApplicationContext.");
			return false;
		}
		try {
            IRLogger.logDebugMessage(TAG, "start Session");

			int androidVersion = android.os.Build.VERSION.SDK_INT;
			// From API 11 plain execute runs tasks one after another, so the thread pool executor
			// lets this task and the invitation check run concurrently; older versions use plain
			// execute.
			if (androidVersion >= 11) {
				// send all locally saved requests
				new LocalSavedRequestTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, mContext);
			} else {
				new LocalSavedRequestTask().execute(mContext);
			}
			
			// A locked user still has saved requests flushed above, but skips the invitation check
			// and gets false.
			if(DataValidator.isUserCurrentlyLocked(mContext)){
                result = false;
			} else {
				// checkMemberInvitation
                if (androidVersion >= 11) {
					new MemberInvitationTask(mContext, new PeltezoServiceImpl(mContext))
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									new Void[0]);
				} else {
					new MemberInvitationTask(mContext, new PeltezoServiceImpl(mContext)).execute(new Void[0]);
				}
			}

		} catch (Exception e) {
            IRLogger.logErrorMessage(TAG, e.getMessage());
			// Any exception makes the result false, even if a task was already started.
			result = false;
		}
		return result;
	}

    /**
     * Terminates the current Peltezo Session
     * The Data Storage will be cleared to ensure that no left over data is still stored.
     *
     * @return true, if everything went well
     */
    public static boolean terminateSession() {
        IRLogger.logDebugMessage(TAG, "terminating Session");
        // Failures while clearing are logged at info level and the method still returns true.
        try {
            clearSession();
        } catch (Exception e) {
            IRLogger.logInfoMessage(TAG, "DataStorage couldn't be cleared");
        }
        IRLogger.logDebugMessage(TAG, "Session terminated");
        return true;
    }

    private static void clearSession()
    {
        if (null!=mContext)
        {
            DataStorage.clearData( mContext );
        }
        // Reached only if clearData did not throw; afterwards startSession returns false until
        // initIRLSession runs again.
        mContext = null;
    }
}
