/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.ixraren.player;
public interface IWallpaperPlayerManager extends android.os.IInterface
{
  /** Default implementation for IWallpaperPlayerManager. */
  public static class Default implements com.ixraren.player.IWallpaperPlayerManager
  {
    @Override public com.ixraren.player.ITaskPlayer play(com.ixraren.player.IPlayTask task) throws android.os.RemoteException
    {
      return null;
    }
    @Override public boolean remove(com.ixraren.player.IPlayTask task) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean dispatchInputEvent(android.view.InputEvent event) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean layout(int track, android.graphics.Rect rect) throws android.os.RemoteException
    {
      return false;
    }
    @Override public com.ixraren.player.core.PlayHistory[] getHistories(java.lang.String id, long taskId, int count, int type) throws android.os.RemoteException
    {
      return null;
    }
    @Override public int removeHistories(java.lang.String id, long taskId) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean setConfig(java.lang.String key, com.ixraren.base.prop.PropValue value, boolean save) throws android.os.RemoteException
    {
      return false;
    }
    @Override public com.ixraren.base.prop.PropValue getConfig(java.lang.String key, boolean using) throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.ixraren.base.prop.PropValue getStaticInfo(java.lang.String key) throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.ixraren.player.IWallpaperPlayerManager
  {
    private static final java.lang.String DESCRIPTOR = "com.ixraren.player.IWallpaperPlayerManager";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.ixraren.player.IWallpaperPlayerManager interface,
     * generating a proxy if needed.
     */
    public static com.ixraren.player.IWallpaperPlayerManager asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.ixraren.player.IWallpaperPlayerManager))) {
        return ((com.ixraren.player.IWallpaperPlayerManager)iin);
      }
      return new com.ixraren.player.IWallpaperPlayerManager.Stub.Proxy(obj);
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
        case TRANSACTION_play:
        {
          data.enforceInterface(descriptor);
          com.ixraren.player.IPlayTask _arg0;
          _arg0 = com.ixraren.player.IPlayTask.Stub.asInterface(data.readStrongBinder());
          com.ixraren.player.ITaskPlayer _result = this.play(_arg0);
          reply.writeNoException();
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        case TRANSACTION_remove:
        {
          data.enforceInterface(descriptor);
          com.ixraren.player.IPlayTask _arg0;
          _arg0 = com.ixraren.player.IPlayTask.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.remove(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_dispatchInputEvent:
        {
          data.enforceInterface(descriptor);
          android.view.InputEvent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.view.InputEvent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          boolean _result = this.dispatchInputEvent(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_layout:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          android.graphics.Rect _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.graphics.Rect.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          boolean _result = this.layout(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getHistories:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          long _arg1;
          _arg1 = data.readLong();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          com.ixraren.player.core.PlayHistory[] _result = this.getHistories(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_removeHistories:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          long _arg1;
          _arg1 = data.readLong();
          int _result = this.removeHistories(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setConfig:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.ixraren.base.prop.PropValue _arg1;
          if ((0!=data.readInt())) {
            _arg1 = com.ixraren.base.prop.PropValue.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          boolean _result = this.setConfig(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getConfig:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          com.ixraren.base.prop.PropValue _result = this.getConfig(_arg0, _arg1);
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
        case TRANSACTION_getStaticInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.ixraren.base.prop.PropValue _result = this.getStaticInfo(_arg0);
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
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.ixraren.player.IWallpaperPlayerManager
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
      @Override public com.ixraren.player.ITaskPlayer play(com.ixraren.player.IPlayTask task) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.ixraren.player.ITaskPlayer _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((task!=null))?(task.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_play, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().play(task);
          }
          _reply.readException();
          _result = com.ixraren.player.ITaskPlayer.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean remove(com.ixraren.player.IPlayTask task) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((task!=null))?(task.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_remove, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().remove(task);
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
      @Override public boolean dispatchInputEvent(android.view.InputEvent event) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((event!=null)) {
            _data.writeInt(1);
            event.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_dispatchInputEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().dispatchInputEvent(event);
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
      @Override public boolean layout(int track, android.graphics.Rect rect) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(track);
          if ((rect!=null)) {
            _data.writeInt(1);
            rect.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_layout, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().layout(track, rect);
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
      @Override public com.ixraren.player.core.PlayHistory[] getHistories(java.lang.String id, long taskId, int count, int type) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.ixraren.player.core.PlayHistory[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(id);
          _data.writeLong(taskId);
          _data.writeInt(count);
          _data.writeInt(type);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getHistories, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getHistories(id, taskId, count, type);
          }
          _reply.readException();
          _result = _reply.createTypedArray(com.ixraren.player.core.PlayHistory.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int removeHistories(java.lang.String id, long taskId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(id);
          _data.writeLong(taskId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeHistories, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().removeHistories(id, taskId);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean setConfig(java.lang.String key, com.ixraren.base.prop.PropValue value, boolean save) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(key);
          if ((value!=null)) {
            _data.writeInt(1);
            value.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(((save)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setConfig, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setConfig(key, value, save);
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
      @Override public com.ixraren.base.prop.PropValue getConfig(java.lang.String key, boolean using) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.ixraren.base.prop.PropValue _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(key);
          _data.writeInt(((using)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_getConfig, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getConfig(key, using);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.ixraren.base.prop.PropValue.CREATOR.createFromParcel(_reply);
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
      @Override public com.ixraren.base.prop.PropValue getStaticInfo(java.lang.String key) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.ixraren.base.prop.PropValue _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(key);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getStaticInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getStaticInfo(key);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.ixraren.base.prop.PropValue.CREATOR.createFromParcel(_reply);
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
      public static com.ixraren.player.IWallpaperPlayerManager sDefaultImpl;
    }
    static final int TRANSACTION_play = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_remove = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_dispatchInputEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_layout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getHistories = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_removeHistories = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_setConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_getConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getStaticInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    public static boolean setDefaultImpl(com.ixraren.player.IWallpaperPlayerManager impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.ixraren.player.IWallpaperPlayerManager getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public com.ixraren.player.ITaskPlayer play(com.ixraren.player.IPlayTask task) throws android.os.RemoteException;
  public boolean remove(com.ixraren.player.IPlayTask task) throws android.os.RemoteException;
  public boolean dispatchInputEvent(android.view.InputEvent event) throws android.os.RemoteException;
  public boolean layout(int track, android.graphics.Rect rect) throws android.os.RemoteException;
  public com.ixraren.player.core.PlayHistory[] getHistories(java.lang.String id, long taskId, int count, int type) throws android.os.RemoteException;
  public int removeHistories(java.lang.String id, long taskId) throws android.os.RemoteException;
  public boolean setConfig(java.lang.String key, com.ixraren.base.prop.PropValue value, boolean save) throws android.os.RemoteException;
  public com.ixraren.base.prop.PropValue getConfig(java.lang.String key, boolean using) throws android.os.RemoteException;
  public com.ixraren.base.prop.PropValue getStaticInfo(java.lang.String key) throws android.os.RemoteException;
}
