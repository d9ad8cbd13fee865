/*
 * Builds FileInfo records for local files and remote items, formats byte counts, splits paths and
 * URLs, and finds mounted removable storage. getAllMountPaths first asks StorageManager through
 * reflection for mounted non-primary volumes, and if anything in that throws it scans /proc/mounts
 * instead. Both routes filter candidate paths through isVailPath and name each one by its last
 * path segment. For a directory, GetFileInfo counts only the entries that pass a media filter, so
 * its count differs from a plain listing.
 */
package com.ixraren.tv.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixraren.tv.utils.model.FileInfo;
import com.ixraren.tv.utils.model.FileItemInfo;
import com.ixraren.tv.utils.model.RomType;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Utility of File.
 * 
 */
public class UtilsFile extends AbsUtil{
	/**
	 * For a directory the result carries count instead of fileType and fileSize; it returns null
	 * when listFiles fails, for example on an unreadable directory.
	 */
	public static FileInfo GetFileInfo(File f , String type)
	{
		FileInfo fileInfo = new FileInfo();
		
	    int count = 0;
	    
	    String filePath = f.getPath();	    
	    File temp = new File(filePath);
		String fileName = f.getName();		
		boolean IsDir = temp.isDirectory();
		
		fileInfo.fileName = fileName;
		fileInfo.IsDir = IsDir;
		fileInfo.filePath = filePath;
		fileInfo.parentFilePaht = "";
		fileInfo.equipmentType = type;
		
		if(!IsDir)
		{	
			fileInfo.fileType = UtilsMime.getMimeType(fileName);	
			if(fileInfo.fileType.startsWith("application/vnd.android.package-archive"))
			{
				
			}			
			fileInfo.fileSize = temp.length();
		}
		else
		{
			FilenameFilter filter = new FilenameFilter(){
				@Override
				public boolean accept(File file, String filename)
				{					
					String tmpType = UtilsMime.getMimeType(filename);
					File tmp = new File(file, filename);					
					// Accepts folders and image, video or audio files whose names do not start
					// with a dot, and accepts package archives whatever their name.
					return (!filename.startsWith(".")&&tmp.isDirectory())||(filename.startsWith(".")==false&&(!TextUtils.isEmpty(tmpType)&&(tmpType.contains("image/")||tmpType.contains("video/")||tmpType.contains("audio/"))))||tmpType.contains("application/vnd.android.package-archive");
				}				
			};
			File[] files = temp.listFiles(filter);
			if(files == null)
			{
				return null;
			}
			for (int i=0;i<files.length;i++)
			{
				// On Android isHidden means the name starts with a dot, so a dot-named package
				// archive that the filter accepted is still left out of the count.
				if(files[i].isHidden()==false)
				{
					count++;
				}
			}
			fileInfo.count = count;
		}
		return fileInfo;
	}
	/**
	 * Maps a remote item: objectId becomes the path, and the MIME type is guessed from downloadUrl
	 * rather than from titleName.
	 */
	public static FileInfo GetFileInfo(FileItemInfo f , String type)
	{
		FileInfo fileInfo = new FileInfo();
		
		fileInfo.fileName = f.titleName;
		fileInfo.IsDir = f.isDirectory;
		fileInfo.filePath = f.objectId;
		fileInfo.parentFilePaht = f.parentObjectId;
		fileInfo.equipmentType = type;
		fileInfo.downloadUrl = f.downloadUrl;
		if(!fileInfo.IsDir)
		{	
			fileInfo.fileType = UtilsMime.getMimeType(f.downloadUrl);			
			fileInfo.fileSize = f.fileSize;
		}
		else
		{
			fileInfo.count = f.count; 	
		}
		return fileInfo;
	}
	/**
	 * Uses binary units, and values above 100 drop the decimal: 1572864 gives 1.5 M and 157286400
	 * gives 150 M, while anything below 1024 prints the raw byte count.
	 */
	public static String convertStorage(long size) {		
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;

		if (size >= gb) {
			return UtilsCharset.formatString("%.1f G", (float) size / gb);
		} else if (size >= mb) {
			float f = (float) size / mb;
			return UtilsCharset.formatString(f > 100 ? "%.0f M" : "%.1f M", f);
		} else if (size >= kb) {
			float f = (float) size / kb;
			return UtilsCharset.formatString(f > 100 ? "%.0f K" : "%.1f K", f);
		} else
			return UtilsCharset.formatString("%d B", size);
	}
	/**
	 * Returns the text after the last dot; with no dot lastIndexOf gives -1, so the whole string
	 * comes back.
	 */
	public static String getFileType(String str)
	{
		String type = str.substring(str.lastIndexOf(".")+1, str.length());
		return type;
	}
	public static String getFileName(String str)
	{
		String type = str.substring(str.lastIndexOf("/")+1, str.length());
		return type;
	}	
	/**
	 * Returns 0 when external storage is not mounted; otherwise it returns available blocks times
	 * block size, computed as a long.
	 */
	public static long getAvailableStorageSpace() {
		long size = 0;
		String external_storage = Environment.getExternalStorageState();
		if (external_storage.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sdStatFs = new StatFs(sdcardDir.getAbsolutePath());
			long blockSize = sdStatFs.getBlockSize();
			long availableBlocks = sdStatFs.getAvailableBlocks();
			size = blockSize * availableBlocks;
		}
		return size;
	}
	public static String getFileNameByUrl(String downloadUrl){
		return downloadUrl == null ? null : downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
	}
	
	/**
	 * ROM-specific rules come first: on a Mini, emulated paths are rejected; on a 1S, only
	 * /storage/external_storage paths pass; any other type, including null, passes. Then on a 1S
	 * or PPBox, a path whose last segment starts with sdcard is rejected, for example
	 * /storage/external_storage/sdcard1. Finally the path must exist, be readable and be a
	 * directory.
	 */
	private static boolean isVailPath(RomType romType, String path){
	    	boolean result = false;
	    	if(romType == RomType.RT_PPBOX_MINI){
	    		if(path.startsWith("/mnt/shell/emulated") || path.startsWith("/storage/emulated/")){
                		//emulated space, invalid
                }else{
					result = true;
				}
			}else if(romType == RomType.RT_PPBOX_1S){
				if(path.startsWith("/storage/external_storage")){
					result = true;
				}
			}else{
				//unknow ROM type, check if the folder is readable and aviable
				result = true;
			}
	    	
	    	//invalid cases
		    if(result){
	            String[] paths = path.split("/");
	            if((romType == RomType.RT_PPBOX_1S || romType == RomType.RT_PPBOX) && paths[paths.length-1].startsWith("sdcard"))
	            	result = false;
	        }
	        //check if the folder is readable and aviable
	        File file = new File(path);
	    	if(result && (!file.exists()||!file.canRead()||!file.isDirectory())){
	    		result = false;
	    	}
	        
	        return result;
	    }
	/**
	 * 
	 * @param romType ROM type; if putted null, no ROM specific check will be made
	 * @param context Context
	 * @return mount paths mapped to their names
	 */
	public static HashMap<String, String> getAllMountPaths(RomType romType, Context context){
    	HashMap<String, String> paths = new HashMap<String, String>();
        boolean suc = false;
        try {
        	StorageManager mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        	// Any exception in this reflection block, including a missing method, leads to the
        	// /proc/mounts scan, and entries already put in the map stay there.
        	Object[] volumes = (Object[]) UtilsReflection.methodReflexInvoke("getVolumeList",mStorageManager);
            if (volumes != null) {
            	//only mounted, non-primary volumes are collected
                for (Object volume : volumes) {
                    final String state = (String) UtilsReflection.methodReflexInvoke("getState",volume);
                    if(state.equals(Environment.MEDIA_MOUNTED) && !(Boolean)UtilsReflection.methodReflexInvoke("isPrimary",volume)){
                    	String userLable = (String) UtilsReflection.methodReflexInvoke("getUserLabel",volume);
                        String usbPath = (String) UtilsReflection.methodReflexInvoke("getPath",volume);
                        if(!TextUtils.isEmpty(usbPath) && isVailPath(romType, usbPath)){
                        	if(TextUtils.isEmpty(userLable))
                        		userLable = getDefaultUSBName(usbPath);
                        	Log.d("usb","find usb name="+userLable+" path="+usbPath);
                        	paths.put(usbPath, userLable);
                        }		                    	
                    }
                }
            }
            suc = true;
        } catch (Exception e) {
            Log.w("usb","getAllMountPaths failed: "+e.getMessage());
        }
		if (!suc) {
			try {
				String line;
				File mountFile = new File("/proc/mounts");
				Scanner scanner = new Scanner(mountFile);
				while (scanner.hasNextLine()) {
					line = scanner.nextLine();
					if (line.matches("^/dev/fuse.*")||
							line.matches("^/dev/block/vold/.*")) {
						// A mount line is split on whitespace and its second field is the mount
						// point; no ROM type is passed, so only the existence, readability and
						// directory checks apply.
						String[] s = line.split("\\s+");
						if(s==null || s.length < 3 || s[1]==null)
							continue;
						String path = s[1];
						if (!TextUtils.isEmpty(path) && isVailPath(null, path)) {
							String name = "";
							if(TextUtils.isEmpty(name)){
								name = getDefaultUSBName(path);
							}
		                	Log.d("usb","find usb name="+name+" path="+path);
							paths.put(path, name);
						}
					}
				}
			} catch (Exception e) {
				Log.e("getAllMountPaths failed", e.toString());
			}
        }
        // Keys are paths, so a path found twice keeps the last name put for it.
        return paths;
    }
	/**
	 * Example: /mnt/usb/sda1 gives sda1; a path with no slash, or with only a leading one such as
	 * /usb, comes back unchanged.
	 */
	public static String getDefaultUSBName(String path){
		String result = path;
		int index = path.lastIndexOf("/");
		if(index > 0)
			result = path.substring(index+1);
		return result;
	}
}
