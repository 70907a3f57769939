/*
 * Requests the FAQ configuration through the given executor. On success it stores the parsed
 * result in the shared FaqConfig. On failure it only logs and reports, and FaqConfig keeps
 * whatever it held before.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help;

import com.meltarix.portal.android.cocos.CocosCallback;
import com.meltarix.portal.android.cocos.CocosException;
import com.meltarix.portal.android.cocos.CocosRequestExecutor;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;

import timber.log.Timber;

/**
 * Command to load from server the CocosConfig for the help faq and feedback fragment.
 */
public class FaqCommand implements CompletableCommand {
    private final CocosRequestExecutor<FaqCocosConfig> executor;
    private final FaqConfig config;

    /**
     * Class constructor.
     *
     * @param executor Executor used to get from server.
     * @param config   cocos configurations from faq screen
     */
    public FaqCommand(CocosRequestExecutor<FaqCocosConfig> executor, FaqConfig config) {
        this.executor = executor;
        this.config = config;
    }

    @Override
    public void doCommand() {
        executor.executeCocosRequest(
                new CocosCallback<FaqCocosConfig>() {
                    @Override
                    public void onSuccess(FaqCocosConfig result) {
                        applyConfigs(result);
                        Timber.d("CoCoS Got result: %s", result);
                    }

                    @Override
                    public void onError(CocosException throwable) {
                        Timber.e(throwable, "CoCoS FaqCommand request failed.");
                        CrashInfo.addBreadcrumb(new GenericBreadcrumb("Cocos FaqCommand failed: " + throwable.getMessage(), "cocos"));
                        // Every failure gets a breadcrumb, but a handled crash is submitted only
                        // when the cause is an IllegalArgumentException, the case the message
                        // calls a config that can't be applied. Any other cause, or no cause at
                        // all, stops after the breadcrumb.
                        if (throwable.getCause() instanceof IllegalArgumentException) {
                            CrashInfo.submitHandledCrash(throwable, "cant apply cocos config FaqCommand");
                        }
                    }
                });
    }

    /**
     * Overwrites the FaqConfig passed in at construction. FaqCommandProvider hands its single
     * FaqConfig to every command it builds, so the latest successful result overwrites the earlier
     * ones.
     */
    private void applyConfigs(FaqCocosConfig faqCocosConfig) {
        this.config.setFaqConfig(faqCocosConfig);
    }
}
