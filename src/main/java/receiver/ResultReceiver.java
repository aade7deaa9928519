/*
 * Binder interface for passing a result code and Bundle between processes. Stub is the receiving
 * end: its constructor registers it under DESCRIPTOR, and onTransact decodes code 1 into
 * onReceiveResult. asInterface returns the registered local object when the binder belongs to this
 * process and otherwise wraps the binder in Proxy.
 */
package receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ResultReceiver extends IInterface {
    /**
     * Replacing '$' with '.' gives the dotted descriptor; both ends must use this exact string or
     * enforceInterface rejects the call.
     */
    public static final String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$','.');
    void onReceiveResult(int resultCode, Bundle resultData);

    static class ParcelUtils {
        /**
         * An int flag comes first: zero means null was written, and any other value means the
         * creator reads the object that follows.
         */
        private static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }
    }

    static abstract class Stub extends Binder implements ResultReceiver {
        private static class Proxy implements ResultReceiver {
            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            // This proxy does not forward results.
            public void onReceiveResult(int resultCode, Bundle resultData) {
                throw new UnsupportedOperationException();
            }

            private IBinder remote;
        }

        public static ResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                // queryLocalInterface finds an object only if attachInterface registered it in
                // this process under DESCRIPTOR, so local calls skip parceling.
                return localInterface != null && localInterface instanceof ResultReceiver ? (ResultReceiver)localInterface : new Proxy(binder);
            }
        }

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only codes 1 to 16777215 must start with the caller's interface token;
            // enforceInterface throws when it does not match DESCRIPTOR.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }

            switch (code) {
                case 1:
                    // Reads the int code first and then the flagged Bundle, so senders must write
                    // them in that order.
                    this.onReceiveResult(data.readInt(), (Bundle)ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                // This code needs no token; it answers by writing the descriptor string into
                // reply.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
