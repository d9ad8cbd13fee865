/*
 * Parses a cloud-storage folder listing into a tree of FolderNode objects. analysisContent
 * URL-decodes the whole body, parses it as JSON and, when errorCode is 0, passes the "result"
 * string to parseJson. parseJson fills one node and calls getChildrens with the node's "content"
 * string; getChildrens parses each array element with parseJson and adds it to the parent, so
 * recursion depth follows folder depth. The tree is kept in mFolderNode, and the uri field is only
 * stored and returned through its accessors.
 */
package com.ixraren.epg.play;

import android.text.TextUtils;
import android.util.Log;

import com.ixraren.epg.HttpFactoryBase;
import com.ixraren.epg.play.model.FolderNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayFactoryCloudFolderNode extends HttpFactoryBase<FolderNode> {

	private String uri = null;
	/**
	 * Persists between calls: a later response with a non-zero errorCode returns the tree from the
	 * previous successful parse, or null before any success.
	 */
	private FolderNode mFolderNode=null;

	@Override
	protected FolderNode analysisContent(InputStream is) throws IOException {

		String s = inputStream2String(is);
		String result = null;
		 // The whole body is decoded before the JSON parse, so a literal "+" in the payload
		 // becomes a space.
		 result = URLDecoder.decode(s);
		try {
			 JSONObject jsonObject = new JSONObject(result);
			 // A missing errorCode throws JSONException, which is caught below, so mFolderNode is
			 // returned unchanged.
			 if(jsonObject.getInt("errorCode") == 0){
					mFolderNode=new FolderNode();
					 String res=jsonObject.getString("result");
					 parseJson(mFolderNode,res);
					 Log.i("result", res);
				  }
				
				

		} catch (JSONException e) {
			// If parseJson throws partway through, the new root stays partly filled and is still
			// returned.
			e.printStackTrace();

		}

		return mFolderNode;
	}
	private String inputStream2String(InputStream in) throws IOException {  
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        for (int n; (n = in.read()) != -1;) {  
            out.write(n);  
        }  
        return out.toString("UTF-8");  
    }
	private void getChildrens(FolderNode mFolderNode2,
			String string) {
		// A null or empty content string gives no children.
		if (!TextUtils.isEmpty(string)) {
			JSONArray arrays;
			try {
				// content must be a JSON array; otherwise the exception is logged and the node
				// keeps whatever children it had.
				arrays = new JSONArray(string);
				if (arrays != null && arrays.length() > 0) {
					for (int i = 0; i < arrays.length(); i++) {
						FolderNode node = new FolderNode();
						// A child that throws is not added, and because the catch is outside the
						// loop, its later siblings are skipped too.
						this.parseJson(node, arrays.get(i).toString());
						if(node != null)
							mFolderNode2.getChilds().add(node);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	private FolderNode parseJson(FolderNode model, String str) throws JSONException {
		// Empty input returns null and leaves model untouched.
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		JSONObject item = new JSONObject(str);
		// get* keys are required and throw when absent; opt* keys fall back to "", 0 or false.
		model.setId(item.getLong("id"));
		model.setName(item.getString("name"));
		model.setCreateTime(item.getString("createTime"));
		model.setDir(item.getBoolean("isDir"));
		model.setStar(item.getBoolean("isStar"));
		model.setLocalPath(item.optString("localPath"));
		model.setLocalSize(item.optLong("localSize"));
		model.setPid(item.getLong("pid"));
		model.setSize(item.getLong("size"));
		model.setUpdateTime(item.getString("updateTime"));
		model.setLocal_file_num(item.optInt("local_file_num"));
		model.setLocalImagePath(item.optString("localImagePath"));
		model.setHasUploaded(item.optBoolean("hasUploaded"));
		model.setFileType(item.optInt("fileType"));
		model.setGuid(item.optString("guid"));
		model.setPath(item.optString("path"));
		model.setPlayStr(item.optString("playStr"));
		model.setPlay_file_num(item.optString("play_file_num"));
		model.setTotal_file_num(item.optInt("total_file_num"));
		// File-only fields are read just for non-directories; channelID and status are required
		// for files.
		if (!model.isDir()) {
			model.setChannelID(item.getLong("channelID"));
			model.setDefault_img(item.optString("default_img"));
			model.setFeature_zalnera(item.optString("feature_zalnera"));
			model.setFileId(item.optLong("fileId"));
			model.setFinish(item.optInt("finish"));
			model.setImgs(item.optString("imgs"));
			model.setMachine_type(item.optString("machine_type"));
			model.setMd5(item.optString("md5"));
			model.setStatus(item.getInt("status"));
		}
		// An absent content key yields "", which getChildrens treats as no children.
		String children = item.optString("content");
		getChildrens(model, children);
		Log.d("ttttttt", "rrrrr="+model.toString());
		return model;
	}

	@Override
	protected String createUri(List<String> args) {
		return null;
	}


	/**
	 * Plain accessors; createUri in this class returns null and does not read this field.
	 */
	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

}
