/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.ixraren.player;
public interface IPlayTask extends android.os.IInterface
{
  /** Default implementation for IPlayTask. */
  public static class Default implements com.ixraren.player.IPlayTask
  {
    @Override public java.lang.String getUrl() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.ixraren.player.core.PlayPackage getBasePackage() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.ixraren.player.core.PlayPackage getPackage(com.ixraren.player.core.PlayInfo info) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.ixraren.player.core.PlayProgram getProgram(int index, com.ixraren.player.core.PlayInfo info) throws android.os.RemoteException
    {
      return null;
    }
    @Override public boolean cancel(int spec) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void onStatusChange(com.ixraren.player.core.PlayStatus status) throws android.os.RemoteException
    {
    }
    @Override public com.ixraren.player.core.PlayStatus.DataStatus getDataStatus(int spec) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void onEvent(int what, int extra) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.ixraren.player.IPlayTask
  {
    private static final java.lang.String DESCRIPTOR = "com.ixraren.player.IPlayTask";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.ixraren.player.IPlayTask interface,
     * generating a proxy if needed.
     */
    public static com.ixraren.player.IPlayTask asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.ixraren.player.IPlayTask))) {
        return ((com.ixraren.player.IPlayTask)iin);
      }
      return new com.ixraren.player.IPlayTask.Stub.Proxy(obj);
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
        case TRANSACTION_getUrl:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getUrl();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getBasePackage:
        {
          data.enforceInterface(descriptor);
          com.ixraren.player.core.PlayPackage _result = this.getBasePackage();
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getPackage:
        {
          data.enforceInterface(descriptor);
          com.ixraren.player.core.PlayInfo _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.ixraren.player.core.PlayInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.ixraren.player.core.PlayPackage _result = this.getPackage(_arg0);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getProgram:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          com.ixraren.player.core.PlayInfo _arg1;
          if ((0!=data.readInt())) {
            _arg1 = com.ixraren.player.core.PlayInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          com.ixraren.player.core.PlayProgram _result = this.getProgram(_arg0, _arg1);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_cancel:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          boolean _result = this.cancel(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_onStatusChange:
        {
          data.enforceInterface(descriptor);
          com.ixraren.player.core.PlayStatus _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.ixraren.player.core.PlayStatus.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onStatusChange(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getDataStatus:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          com.ixraren.player.core.PlayStatus.DataStatus _result = this.getDataStatus(_arg0);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_onEvent:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.onEvent(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.ixraren.player.IPlayTask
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
      @Override public java.lang.String getUrl() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getUrl, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getUrl();
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.ixraren.player.core.PlayPackage getBasePackage() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.ixraren.player.core.PlayPackage _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getBasePackage, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getBasePackage();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.ixraren.player.core.PlayPackage.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.ixraren.player.core.PlayPackage getPackage(com.ixraren.player.core.PlayInfo info) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.ixraren.player.core.PlayPackage _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((info!=null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPackage, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPackage(info);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.ixraren.player.core.PlayPackage.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.ixraren.player.core.PlayProgram getProgram(int index, com.ixraren.player.core.PlayInfo info) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.ixraren.player.core.PlayProgram _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(index);
          if ((info!=null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_getProgram, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getProgram(index, info);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.ixraren.player.core.PlayProgram.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean cancel(int spec) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(spec);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().cancel(spec);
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
      @Override public void onStatusChange(com.ixraren.player.core.PlayStatus status) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((status!=null)) {
            _data.writeInt(1);
            status.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStatusChange, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStatusChange(status);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public com.ixraren.player.core.PlayStatus.DataStatus getDataStatus(int spec) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.ixraren.player.core.PlayStatus.DataStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(spec);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDataStatus, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDataStatus(spec);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.ixraren.player.core.PlayStatus.DataStatus.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void onEvent(int what, int extra) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(what);
          _data.writeInt(extra);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onEvent(what, extra);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.ixraren.player.IPlayTask sDefaultImpl;
    }
    static final int TRANSACTION_getUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getBasePackage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getPackage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getProgram = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_cancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onStatusChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getDataStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    public static boolean setDefaultImpl(com.ixraren.player.IPlayTask impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.ixraren.player.IPlayTask getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public java.lang.String getUrl() throws android.os.RemoteException;
  public com.ixraren.player.core.PlayPackage getBasePackage() throws android.os.RemoteException;
  public com.ixraren.player.core.PlayPackage getPackage(com.ixraren.player.core.PlayInfo info) throws android.os.RemoteException;
  public com.ixraren.player.core.PlayProgram getProgram(int index, com.ixraren.player.core.PlayInfo info) throws android.os.RemoteException;
  public boolean cancel(int spec) throws android.os.RemoteException;
  public void onStatusChange(com.ixraren.player.core.PlayStatus status) throws android.os.RemoteException;
  public com.ixraren.player.core.PlayStatus.DataStatus getDataStatus(int spec) throws android.os.RemoteException;
  public void onEvent(int what, int extra) throws android.os.RemoteException;
}
