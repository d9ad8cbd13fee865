/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.ixraren.player;
public interface IWallpaperFactoryManager extends android.os.IInterface
{
  /** Default implementation for IWallpaperFactoryManager. */
  public static class Default implements com.ixraren.player.IWallpaperFactoryManager
  {
    @Override public android.os.IBinder create(java.lang.String subclass, android.os.IBinder callback) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void setPropValue(java.lang.String key, java.lang.String subkey, java.lang.String prop, com.ixraren.base.prop.PropValue value) throws android.os.RemoteException
    {
    }
    @Override public com.ixraren.base.prop.PropValue getPropValue(java.lang.String key, java.lang.String subkey, java.lang.String prop) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void syncProps(java.lang.String key, java.lang.String subkey, com.ixraren.base.prop.PropValue props) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.ixraren.player.IWallpaperFactoryManager
  {
    private static final java.lang.String DESCRIPTOR = "com.ixraren.player.IWallpaperFactoryManager";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.ixraren.player.IWallpaperFactoryManager interface,
     * generating a proxy if needed.
     */
    public static com.ixraren.player.IWallpaperFactoryManager asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.ixraren.player.IWallpaperFactoryManager))) {
        return ((com.ixraren.player.IWallpaperFactoryManager)iin);
      }
      return new com.ixraren.player.IWallpaperFactoryManager.Stub.Proxy(obj);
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
        case TRANSACTION_create:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          android.os.IBinder _arg1;
          _arg1 = data.readStrongBinder();
          android.os.IBinder _result = this.create(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongBinder(_result);
          return true;
        }
        case TRANSACTION_setPropValue:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          com.ixraren.base.prop.PropValue _arg3;
          if ((0!=data.readInt())) {
            _arg3 = com.ixraren.base.prop.PropValue.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          this.setPropValue(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getPropValue:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          com.ixraren.base.prop.PropValue _result = this.getPropValue(_arg0, _arg1, _arg2);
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
        case TRANSACTION_syncProps:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.ixraren.base.prop.PropValue _arg2;
          if ((0!=data.readInt())) {
            _arg2 = com.ixraren.base.prop.PropValue.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          this.syncProps(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.ixraren.player.IWallpaperFactoryManager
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
      @Override public android.os.IBinder create(java.lang.String subclass, android.os.IBinder callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(subclass);
          _data.writeStrongBinder(callback);
          boolean _status = mRemote.transact(Stub.TRANSACTION_create, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().create(subclass, callback);
          }
          _reply.readException();
          _result = _reply.readStrongBinder();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setPropValue(java.lang.String key, java.lang.String subkey, java.lang.String prop, com.ixraren.base.prop.PropValue value) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(key);
          _data.writeString(subkey);
          _data.writeString(prop);
          if ((value!=null)) {
            _data.writeInt(1);
            value.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_setPropValue, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setPropValue(key, subkey, prop, value);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public com.ixraren.base.prop.PropValue getPropValue(java.lang.String key, java.lang.String subkey, java.lang.String prop) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.ixraren.base.prop.PropValue _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(key);
          _data.writeString(subkey);
          _data.writeString(prop);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPropValue, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPropValue(key, subkey, prop);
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
      @Override public void syncProps(java.lang.String key, java.lang.String subkey, com.ixraren.base.prop.PropValue props) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(key);
          _data.writeString(subkey);
          if ((props!=null)) {
            _data.writeInt(1);
            props.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_syncProps, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().syncProps(key, subkey, props);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.ixraren.player.IWallpaperFactoryManager sDefaultImpl;
    }
    static final int TRANSACTION_create = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setPropValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getPropValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_syncProps = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    public static boolean setDefaultImpl(com.ixraren.player.IWallpaperFactoryManager impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.ixraren.player.IWallpaperFactoryManager getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public android.os.IBinder create(java.lang.String subclass, android.os.IBinder callback) throws android.os.RemoteException;
  public void setPropValue(java.lang.String key, java.lang.String subkey, java.lang.String prop, com.ixraren.base.prop.PropValue value) throws android.os.RemoteException;
  public com.ixraren.base.prop.PropValue getPropValue(java.lang.String key, java.lang.String subkey, java.lang.String prop) throws android.os.RemoteException;
  public void syncProps(java.lang.String key, java.lang.String subkey, com.ixraren.base.prop.PropValue props) throws android.os.RemoteException;
}
