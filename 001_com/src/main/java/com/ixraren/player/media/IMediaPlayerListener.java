/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.ixraren.player.media;
public interface IMediaPlayerListener extends android.os.IInterface
{
  /** Default implementation for IMediaPlayerListener. */
  public static class Default implements com.ixraren.player.media.IMediaPlayerListener
  {
    @Override public boolean onInfo(int what, int extra) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean onError(int what, int extra) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void onPrepared() throws android.os.RemoteException
    {
    }
    @Override public void onCompletion() throws android.os.RemoteException
    {
    }
    @Override public void onSeekComplete() throws android.os.RemoteException
    {
    }
    @Override public void onBufferingUpdate(int percent) throws android.os.RemoteException
    {
    }
    @Override public void onVideoSizeChanged(int width, int height) throws android.os.RemoteException
    {
    }
    @Override public void onTimedText(com.ixraren.player.media.TimedText text) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.ixraren.player.media.IMediaPlayerListener
  {
    private static final java.lang.String DESCRIPTOR = "com.ixraren.player.media.IMediaPlayerListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.ixraren.player.media.IMediaPlayerListener interface,
     * generating a proxy if needed.
     */
    public static com.ixraren.player.media.IMediaPlayerListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.ixraren.player.media.IMediaPlayerListener))) {
        return ((com.ixraren.player.media.IMediaPlayerListener)iin);
      }
      return new com.ixraren.player.media.IMediaPlayerListener.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onInfo:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          boolean _result = this.onInfo(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          boolean _result = this.onError(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_onPrepared:
        {
          data.enforceInterface(descriptor);
          this.onPrepared();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCompletion:
        {
          data.enforceInterface(descriptor);
          this.onCompletion();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSeekComplete:
        {
          data.enforceInterface(descriptor);
          this.onSeekComplete();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onBufferingUpdate:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onBufferingUpdate(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onVideoSizeChanged:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.onVideoSizeChanged(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onTimedText:
        {
          data.enforceInterface(descriptor);
          com.ixraren.player.media.TimedText _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.ixraren.player.media.TimedText.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onTimedText(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.ixraren.player.media.IMediaPlayerListener
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public boolean onInfo(int what, int extra) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(what);
          _data.writeInt(extra);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().onInfo(what, extra);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean onError(int what, int extra) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(what);
          _data.writeInt(extra);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().onError(what, extra);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void onPrepared() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPrepared, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPrepared();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCompletion() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCompletion, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCompletion();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSeekComplete() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSeekComplete, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSeekComplete();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onBufferingUpdate(int percent) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(percent);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onBufferingUpdate, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onBufferingUpdate(percent);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onVideoSizeChanged(int width, int height) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(width);
          _data.writeInt(height);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onVideoSizeChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onVideoSizeChanged(width, height);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onTimedText(com.ixraren.player.media.TimedText text) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((text!=null)) {
            _data.writeInt(1);
            text.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onTimedText, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onTimedText(text);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.ixraren.player.media.IMediaPlayerListener sDefaultImpl;
    }
    static final int TRANSACTION_onInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onPrepared = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onCompletion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onSeekComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onBufferingUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onVideoSizeChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onTimedText = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    public static boolean setDefaultImpl(com.ixraren.player.media.IMediaPlayerListener impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.ixraren.player.media.IMediaPlayerListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public boolean onInfo(int what, int extra) throws android.os.RemoteException;
  public boolean onError(int what, int extra) throws android.os.RemoteException;
  public void onPrepared() throws android.os.RemoteException;
  public void onCompletion() throws android.os.RemoteException;
  public void onSeekComplete() throws android.os.RemoteException;
  public void onBufferingUpdate(int percent) throws android.os.RemoteException;
  public void onVideoSizeChanged(int width, int height) throws android.os.RemoteException;
  public void onTimedText(com.ixraren.player.media.TimedText text) throws android.os.RemoteException;
}
