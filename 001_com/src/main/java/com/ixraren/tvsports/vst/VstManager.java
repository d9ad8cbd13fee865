/*
 * Downloads a gzip-compressed SQLite channel database once server time is known and reads its rows
 * into VstModel objects. It keeps only the titles listed in the vst_list string array, in that
 * array's order, and fills each kept model with yesterday's last and today's programme entries
 * from Plugin. downLoadVstList starts the chain: DownLoadTask fetches the file on a background
 * thread and calls generateDB, then stores the list in mModelList and hands it to the ready
 * listener on the main thread. Later calls reuse mModelList, and each new server day triggers
 * updateEpgInfoAsync to refresh programme data on the cached list.
 */
package com.ixraren.tvsports.vst;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VstManager {
    Context mContext;
    /**
     * Cache-directory path of the downloaded database. It is set only inside the time-synchronized
     * callback, before the download task runs, and generateDB opens this path.
     */
    String downLoadPath;
    VstManager.OnVstDataReadyListener onVstDataReadyListener;
    /**
     * Cached channel list, null until the first download succeeds. DownLoadTask.onPostExecute
     * writes it on the main thread, and updateEpgInfoAsync replaces it from a background thread.
     */
    List<VstModel> mModelList;
    OnEpgInfoUpdatedListener onEpgInfoUpdatedListener;
    private static final long UPDATE_TIME_INTERVAL = 5 * 60 * 1000;

    public VstManager(Context context) {
        mContext = context;
        // Registered in the constructor so that every day change reported by ServerTime refreshes
        // programme data for the cached channels.
        ServerTime.getInstance().setOnNewDayComesListener(new ServerTime.OnNewDayComesListener() {
            @Override
            public void onNewDayComes() {
                updateEpgInfoAsync();
            }
        });
    }

	/**
	 * Groups models by each '#'-separated category in vst_cat, so one model can appear under
	 * several keys, and an empty segment goes under a fixed fallback label. Example: vst_cat
	 * "A##B" splits into "A", "" and "B", putting the model under A, the fallback label and B. An
	 * empty vst_cat also lands under the fallback label.
	 */
	private HashMap<String, List<VstModel>> classifyDatas(ArrayList<VstModel> list) {
		HashMap<String, List<VstModel>> result = new HashMap<String, List<VstModel>>();
		String catTitle = null;
		List<VstModel> list_in = null;
		for (VstModel vstModel : list) {
			String[] catStrings = vstModel.getVst_cat().split("#");
			for (String string : catStrings) {
				catTitle = string;
				if (TextUtils.isEmpty(catTitle)) {
					catTitle = "其他节目";
				}
				if (result.containsKey(catTitle)) {
					result.get(catTitle).add(vstModel);
				} else {
					list_in = new ArrayList<VstModel>();
					list_in.add(vstModel);
					result.put(catTitle, list_in);
				}
			}
		}
		return result;
	}

    /**
     * Runs on the download task's background thread after the file is written. Each row becomes a
     * model keyed by title, so a later row with the same title replaces an earlier one. The map is
     * then filtered by the vst_list resource, and Plugin.getEPG_JSON is called for each kept
     * model.
     */
    final List<VstModel> generateDB() {
        LogUtils.d("generateDB()___ start");
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(downLoadPath, null);
        String sql = "select * from vst_tvdata";
        Cursor cursor = database.rawQuery(sql, null);
        HashMap<String, VstModel> mHashMap = new HashMap<String, VstModel>();
        while (cursor.moveToNext()) {
			VstModel model = new VstModel();
			// getColumnIndexOrThrow throws if the table lacks any of these columns.
			model.vst_epgid = cursor.getString(cursor.getColumnIndexOrThrow("vst_epgid"));
			model.vst_vid = cursor.getString(cursor.getColumnIndexOrThrow("vst_vid"));
			model.vst_title = cursor.getString(cursor.getColumnIndexOrThrow("vst_title"));
			model.vst_cat = cursor.getString(cursor.getColumnIndexOrThrow("vst_cat"));
			model.vst_tvbackurl = cursor.getString(cursor.getColumnIndexOrThrow("vst_tvbackurl"));
			model.vst_tsurl = cursor.getString(cursor.getColumnIndexOrThrow("vst_tsurl"));
			model.vst_urllist = cursor.getString(cursor.getColumnIndexOrThrow("vst_urllist"));
			mHashMap.put(model.vst_title, model);
		}
        cursor.close();
        database.close();
        LogUtils.d("generateDB()___ end");
		return updateEpgInfoForModels(getNeedChannelDatas(mHashMap, Arrays.asList(mContext.getResources().getStringArray(R.array.vst_list))));
    }

    /**
     * Output order follows shouldShowVstList, not the database order. Titles absent from the map
     * are skipped, and a title listed twice yields the same model twice. Example: list [X, Y, X]
     * with only X in the map gives [X, X].
     */
    private List<VstModel> getNeedChannelDatas(HashMap<String, VstModel> allDataMap, List<String> shouldShowVstList) {
        List<VstModel> result = new ArrayList<VstModel>();
        if (shouldShowVstList != null && shouldShowVstList.size() > 0) {
            for (String title : shouldShowVstList) {
                if (allDataMap.containsKey(title)) {
                    LogUtils.d("title = " + title);
                    result.add(allDataMap.get(title));
                }
            }
        }
        return result;
    }

    /**
     * Changes each model in place and returns the same list. Models whose vst_epgid equals
     * NO_EPG_INFO are left untouched. For the others, yesterday's last entry is taken from the
     * model's existing today list when it has one, which after a day change holds the previous
     * day. Otherwise it is taken from a fetch for yesterday's date, and then today's list is
     * fetched again.
     */
    final List<VstModel> updateEpgInfoForModels(List<VstModel> list) {
        String today = ServerTime.getInstance().getDayWithoutSeparator();
		String yesterday = ServerTime.getInstance().getYesterdayWithoutSeparator();
        LogUtils.i("updateEpgInfoForModels: yesterday: " + yesterday);
        LogUtils.i("updateEpgInfoForModels today: " + today);
        for (VstModel vstModel : list) {
            if (!VstModel.NO_EPG_INFO.equals(vstModel.vst_epgid)) {
                Type type = new TypeToken<List<EpgInfo>>() {
                }.getType();
                Gson gson = new Gson();
                //get yesterdayLastEpgInfo
                String epgJson;
                if (vstModel.todayEpgInfoList != null && !vstModel.todayEpgInfoList.isEmpty()) {
                    int lastIndex = vstModel.todayEpgInfoList.size() - 1;
                    vstModel.yesterdayLastEpgInfo = vstModel.todayEpgInfoList.get(lastIndex);//获取昨日最后一个节目信息
                } else {
                    epgJson = Plugin.get().getEPG_JSON(vstModel.vst_vid, vstModel.vst_epgid, yesterday);
                    List<EpgInfo> yesterdayEpgInfoList = gson.fromJson(epgJson, type);
                    LogUtils.i("yesterdayEpgInfo json: " + epgJson);
                    // A null or empty parsed list falls back to a blank EpgInfo, so getEpgInfo and
                    // the log line below can always call getTitle on it.
                    vstModel.yesterdayLastEpgInfo = yesterdayEpgInfoList == null || yesterdayEpgInfoList.isEmpty() ? new EpgInfo() : yesterdayEpgInfoList.get(yesterdayEpgInfoList.size() - 1);
                }

                //get todaay EpgInfo
                String todayEpgJson = Plugin.get().getEPG_JSON(vstModel.vst_vid, vstModel.vst_epgid, today);
                LogUtils.i("todayEpgJson: " + todayEpgJson);
                LogUtils.i("updateEpgInfoForModels yesterdayLastEpgInfo: " + vstModel.yesterdayLastEpgInfo.getTitle());
                LogUtils.i("updateEpgInfoForModels vst_vid; " + vstModel.vst_vid + ", model.vst_name" + vstModel.vst_title + ", epgJson: " + todayEpgJson);
                vstModel.todayEpgInfoList = gson.fromJson(todayEpgJson, type);
                // Replaces a null parse result with an empty list, which getEpgInfo reports as
                // having no programme info.
                vstModel.todayEpgInfoList = vstModel.todayEpgInfoList == null ? new ArrayList<EpgInfo>() : vstModel.todayEpgInfoList;
                LogUtils.i("updateEpgInfoForModels todayEpgInfoList: " + vstModel.todayEpgInfoList.size());
            }
        }
        return list;
    }

    /**
     * With no cached list, this waits for server time to be synchronized before downloading, so
     * the dates generateDB uses come from server time. The listener runs at once if time is
     * already synchronized. With a cached list, it only replays that list to the ready listener
     * and does not download again.
     */
    public void downLoadVstList() {
        if (mModelList == null) {
            LogUtils.d("downLoadVstList__ mModelList == null");
			ServerTime.OnTimeSynchronizedListener listener = new ServerTime.OnTimeSynchronizedListener() {
				@Override
				public void onTimeSynchronized() {
					DownLoadTask downLoadTask = new DownLoadTask(VstManager.this);
					// Assigned before execute so that generateDB, on the background thread, opens
					// the same file that doInBackground writes through the second parameter.
					downLoadPath = mContext.getCacheDir().getPath() + File.separator + "vst.db3";
					downLoadTask.execute(new String[] { "http://live.52itv.cn/list.vst?ver=1", downLoadPath });
				}
			};
			if (ServerTime.getInstance().isSynchronized()) {
				listener.onTimeSynchronized();
			} else {
				ServerTime.getInstance().syncTimeWithServer(listener);
			}
		} else {
			if (onVstDataReadyListener != null) {
				LogUtils.d("downLoadVstList__ mModelList has datas");
				onVstDataReadyListener.onDataReady(mModelList);
			}
        }
    }

    /**
     * Clears the data-ready listener and asks ServerTime to drop its listener. The EPG-updated
     * listener stays set.
     */
    public void removeListener() {
        this.onVstDataReadyListener = null;
        ServerTime.getInstance().removeListener();
    }

    public void setOnEpgInfoUpdatedListener(OnEpgInfoUpdatedListener onEpgInfoUpdatedListener) {
        this.onEpgInfoUpdatedListener = onEpgInfoUpdatedListener;
    }

    public void setOnVstDataReadyListener(VstManager.OnVstDataReadyListener onVstDataReadyListener) {
        this.onVstDataReadyListener = onVstDataReadyListener;
    }

    /**
     * Refreshes EPG for the cached list off the main thread. It then notifies the EPG listener on
     * the main thread, even when there was no cached list to refresh.
     */
    public void updateEpgInfoAsync() {
        LogUtils.i("updateEpgInfoAsync");
        AsyncTask<Void, Void, Void> updateTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (mModelList != null) {
                    mModelList = updateEpgInfoForModels(mModelList);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (onEpgInfoUpdatedListener != null) {
                    Log.i("fyd", "VstManager onEpgInfoUpdate");
                    onEpgInfoUpdatedListener.onEpgInfoUpdate();
                }
            }
        };
        updateTask.execute();
    }

    /**
     * Expects two parameters: the list URL and the local file path. It holds the manager strongly
     * and writes the manager's mModelList in onPostExecute.
     */
    public static class DownLoadTask extends AsyncTask<String, String, List<VstModel>> {
        final VstManager manager;

        public DownLoadTask(VstManager manager) {
            this.manager = manager;
        }

        @Override
        protected List<VstModel> doInBackground(String... strings) {
            LogUtils.d("doInBackground()__");
            HttpGet request = new HttpGet(strings[0]);
            // The body is always read through GZIPInputStream, so a reply that is not gzip-encoded
            // throws in its constructor and yields no list.
            request.addHeader("accept-encoding", "gzip, deflate");
            request.addHeader("Connection", "close");
            DefaultHttpClient client = new DefaultHttpClient();
            // Connection timeout of 5000 ms; no socket read timeout is set here.
            client.getParams().setParameter("http.connection.timeout", 5000);
            File out = null;
            FileOutputStream fos = null;
            GZIPInputStream gzip = null;
            try {
                HttpResponse response = client.execute(request);
                if (response.getStatusLine().getStatusCode() == 200) {
                    LogUtils.d("request ok___");
                    HttpEntity entity = response.getEntity();
                    out = new File(strings[1]);
                    // Removes the earlier database file before the new one is written.
                    if (out.exists()) {
                        out.delete();
                    }
                    fos = new FileOutputStream(out);
                    gzip = new GZIPInputStream(entity.getContent());
                    int numRead;
                    byte[] buf = new byte[2048];
                    while ((numRead = gzip.read(buf)) != -1) {
                        LogUtils.d("numRead = " + numRead);
                        fos.write(buf, 0, numRead);
                    }
                }
            } catch (Exception e) {
                LogUtils.d(e.toString());
                // A null out marks failure, so the return below skips generateDB. A non-200 status
                // also leaves out null.
                out = null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The result is null on failure. onPostExecute then stores null, so the next
            // downLoadVstList call retries the download.
            return out != null ? manager.generateDB() : null;
        }

        @Override
        protected void onPostExecute(List<VstModel> modelList) {
            super.onPostExecute(modelList);
            // Runs on the main thread; on download failure the listener receives null.
            manager.mModelList = modelList;
            if (manager.onVstDataReadyListener != null)
                manager.onVstDataReadyListener.onDataReady(modelList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    public interface OnEpgInfoUpdatedListener {
        void onEpgInfoUpdate();
    }

    public interface OnVstDataReadyListener {
        void onDataReady(List<VstModel> modelList);
    }


}
