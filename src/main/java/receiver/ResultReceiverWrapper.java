/*
 * Parcelable result receiver that crosses processes as a binder. The first time an instance is
 * written to a parcel it creates a ReceiverStub and writes that stub's binder. The side that reads
 * the parcel gets a ResultReceiver back through asInterface. A result arriving at the stub reaches
 * onReceiveResult, which does nothing here unless a subclass overrides it.
 */
package receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiverWrapper implements Parcelable {
	ResultReceiver receiver;
	final boolean local;
	final Handler handler;

	public static final Parcelable.Creator<ResultReceiverWrapper> CREATOR = new Parcelable.Creator<ResultReceiverWrapper>() {
		public ResultReceiverWrapper createFromParcel(Parcel parcel) {
			return new ResultReceiverWrapper(parcel);
		}

		public ResultReceiverWrapper[] newArray(int size) {
			return new ResultReceiverWrapper[size];
		}
	};

	/**
	 * Rebuilt from a parcel: local is false, handler is null, and receiver wraps the binder that
	 * the writing side sent.
	 */
	ResultReceiverWrapper(Parcel parcel) {
		this.local = false;
		this.handler = null;
		this.receiver = ResultReceiver.Stub.asInterface(parcel.readStrongBinder());
	}

	protected void onReceiveResult(int resultCode, Bundle resultData) {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		// Locking on this makes concurrent writes create at most one ReceiverStub, so every parcel
		// carries the same binder.
		synchronized(this) {
			if (this.receiver == null) {
				this.receiver = new ReceiverStub();
			}

			parcel.writeStrongBinder(this.receiver.asBinder());
		}
	}

	class ReceiverStub extends ResultReceiver.Stub {
		ReceiverStub() {
		}

		public void onReceiveResult(int resultCode, Bundle resultData) {
			Handler handler = ResultReceiverWrapper.this.handler;
			// With a handler, delivery is posted to that handler's thread; without one, it runs
			// directly on the thread that called the stub.
			if (handler != null) {
				handler.post(ResultReceiverWrapper.this.new ResultRunnable(resultCode, resultData));
			} else {
				ResultReceiverWrapper.this.onReceiveResult(resultCode, resultData);
			}

		}
	}

	class ResultRunnable implements Runnable {
		final int resultCode;
		final Bundle resultData;

		ResultRunnable(int resultCode, Bundle resultData) {
			this.resultCode = resultCode;
			this.resultData = resultData;
		}

		public void run() {
			ResultReceiverWrapper.this.onReceiveResult(this.resultCode, this.resultData);
		}
	}
}
