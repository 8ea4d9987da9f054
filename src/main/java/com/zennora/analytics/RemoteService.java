/*
 * Carries three kinds of event records across processes through a Binder. A remote caller gets a
 * Proxy from asInterface, whose methods write the arguments into a Parcel in a fixed order and
 * transact. On the service side, Stub.onTransact reads them back in that order and calls the
 * implementation. Each call waits for the reply and rethrows any exception the service wrote into
 * it. In the same process, asInterface returns the Stub itself, so calls go through directly
 * without parceling. The Proxy's write order and onTransact's read order must match field by
 * field.
 */
package com.zennora.analytics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The binder interface of WkMultiProcessAgentService, written as AIDL would generate it: other
 * processes hand their events to the main process through it.
 */
interface RemoteService extends IInterface {

    void recordEvent(String event, int value, long timestamp) throws RemoteException;

    void recordEventData(boolean encode, String event, Map data, long timeInMs, long duration) throws RemoteException;

    void recordTimedEvent(String event, int value, long timeInMs) throws RemoteException;

    abstract class Stub extends Binder implements RemoteService {
        private static final String DESCRIPTOR = "com.zennora.analytics.RemoteService";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow the method order. Both ends must be
         * built from these same constants.
         */
        static final int TRANSACTION_recordEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_recordEventData = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_recordTimedEvent = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it in the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local binder yields the object itself, and a remote one yields a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteService) {
                return (RemoteService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_recordEvent:
                    // enforceInterface checks the token written by writeInterfaceToken and throws
                    // SecurityException when it differs.
                    data.enforceInterface(DESCRIPTOR);
                    recordEvent(data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_recordEventData: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int: the sender writes 1 or 0, and any nonzero
                    // value reads as true.
                    boolean encode = data.readInt() != 0;
                    String event = data.readString();
                    // readHashMap needs a class loader for the values. Values must be types that
                    // Parcel.writeMap can write, or writeMap throws on the sending side.
                    Map map = data.readHashMap(getClass().getClassLoader());
                    // Java evaluates arguments left to right, so the first readLong is timeInMs
                    // and the second is duration, matching the Proxy's write order.
                    recordEventData(encode, event, map, data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordTimedEvent:
                    data.enforceInterface(DESCRIPTOR);
                    recordTimedEvent(data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                // Unknown codes fall through to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements RemoteService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Flag 0 makes the call synchronous. readException rethrows what the service side
             * wrote. Both parcels are recycled here, so callers must not use data after call
             * returns.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void recordEvent(String event, int value, long timestamp) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(event);
                data.writeInt(value);
                data.writeLong(timestamp);
                call(TRANSACTION_recordEvent, data);
            }

            @Override
            public void recordEventData(boolean encode, String event, Map map, long timeInMs, long duration) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(encode ? 1 : 0);
                data.writeString(event);
                data.writeMap(map);
                data.writeLong(timeInMs);
                data.writeLong(duration);
                call(TRANSACTION_recordEventData, data);
            }

            @Override
            public void recordTimedEvent(String event, int value, long timeInMs) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(event);
                data.writeInt(value);
                data.writeLong(timeInMs);
                call(TRANSACTION_recordTimedEvent, data);
            }
        }
    }
}
