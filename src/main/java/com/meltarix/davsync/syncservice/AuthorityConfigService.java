/*
 * Binder interface for asking for the configuration of an authority and account. Stub is the
 * receiving side: it decodes incoming transactions, calls authorityConfig and writes the result
 * back, while Proxy encodes the same call into a Parcel. Both sides must agree on the descriptor,
 * the transaction code and the field order: authority string, a 1/0 flag and then the account; in
 * the reply an exception header, a 1/0 flag and then the config.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meltarix.davsync.syncservice.setup.ParcelableAuthorityConfig;

public interface AuthorityConfigService extends IInterface
{
    ParcelableAuthorityConfig authorityConfig(String authority, Account account) throws RemoteException;

    abstract class Stub extends Binder implements AuthorityConfigService
    {
        /**
         * Interface token written by the proxy and checked by the stub; a mismatch makes
         * enforceInterface reject the call.
         */
        private static final String DESCRIPTOR = "com.meltarix.davsync.syncservice.AuthorityConfigService";

        /**
         * Transaction code shared by Proxy.authorityConfig and onTransact; changing it on one side
         * only breaks the call.
         */
        static final int TRANSACTION_authorityConfig = 1;


        public Stub()
        {
            // Registers this stub under the descriptor so asInterface in the same process can find
            // it locally.
            attachInterface(this, DESCRIPTOR);
        }


        public static AuthorityConfigService asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            // A local binder yields the stub itself, so in-process calls skip parceling; any other
            // binder is wrapped in a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AuthorityConfigService)))
            {
                return (AuthorityConfigService) iin;
            }
            return new Stub.Proxy(obj);
        }


        @Override
        public IBinder asBinder()
        {
            return this;
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers the framework's descriptor query for this binder.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_authorityConfig:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the proxy's write order: the authority, then the flag, and the
                    // account only when the flag is nonzero.
                    ParcelableAuthorityConfig result = authorityConfig((data.readString()), (0 != data.readInt())
                            ? Account.CREATOR.createFromParcel(data)
                            : null);
                    reply.writeNoException();
                    if ((result != null))
                    {
                        reply.writeInt(1);
                        // Flag 1 marks the config as a return value while it writes itself.
                        result.writeToParcel(reply, 1);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


        /**
         * Installs a fallback only once; a later call, or a null impl, changes nothing and returns
         * false.
         */
        public static boolean setDefaultImpl(AuthorityConfigService impl)
        {
            if ((Stub.Proxy.sDefaultImpl == null) && (impl != null))
            {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        public static AuthorityConfigService getDefaultImpl()
        {
            return Stub.Proxy.sDefaultImpl;
        }


        private static class Proxy implements AuthorityConfigService
        {
            public static AuthorityConfigService sDefaultImpl;
            private IBinder mRemote;


            Proxy(IBinder remote)
            {
                mRemote = remote;
            }


            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }


            @Override
            public ParcelableAuthorityConfig authorityConfig(String authority, Account account) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelableAuthorityConfig result;
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(authority);
                    if ((account != null))
                    {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    boolean _status =
                            mRemote.transact(Stub.TRANSACTION_authorityConfig, data, reply, 0);
                    // When transact reports the code as unhandled and a fallback exists, the call
                    // goes to the fallback; the finally block still recycles both parcels.
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().authorityConfig(authority, account);
                    }
                    // Rethrows any exception the stub wrote into the reply before the result is
                    // read.
                    reply.readException();
                    if ((0 != reply.readInt()))
                    {
                        result = ParcelableAuthorityConfig.CREATOR.createFromParcel(reply);
                    }
                    else
                    {
                        result = null;
                    }
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
