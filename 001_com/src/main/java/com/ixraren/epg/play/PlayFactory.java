/*
 * Fetches boxplay XML for a video and builds a PlayObj from it through SAX-style start and end
 * callbacks. syncDownloadBoxpaly sets host and calls syncDownloaDatas once per host until one
 * returns a result, then attaches the raw body. doNetworkRequest builds the address with createUri
 * from the current host, GETs it, keeps the body in playRes and hands it to analysisContent. The
 * callbacks share parse state in fields: preTag marks the enclosing container, and the current
 * channel, file, stream, dt and logo objects receive child elements. These fields are never
 * cleared, so one instance is meant for one response.
 */
package com.ixraren.epg.play;

import android.util.Log;

import com.ixraren.epg.HttpXmlFactoryBase;
import com.ixraren.epg.play.model.BoxPlay;
import com.ixraren.epg.play.model.ChannelObj;
import com.ixraren.epg.play.model.DtObj;
import com.ixraren.epg.play.model.File;
import com.ixraren.epg.play.model.FileItem;
import com.ixraren.epg.play.model.LiveObj;
import com.ixraren.epg.play.model.Logo;
import com.ixraren.epg.play.model.Logo.LogoItem;
import com.ixraren.epg.play.model.PlayObj;
import com.ixraren.epg.play.model.Point;
import com.ixraren.epg.play.model.PointItem;
import com.ixraren.epg.play.model.Stream;
import com.ixraren.epg.utils.UriUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.Attributes;

public class PlayFactory extends HttpXmlFactoryBase<PlayObj> {

    private static final String PALY_HOST = UriUtils.PlayHost;
    private static final String CDN_HOST = UriUtils.CDNHost;
    private static final String BACKUP_HOST1 = "http://203.0.113.1/";
    private static final String BACKUP_HOST2 = "http://203.0.113.2/";
    /**
     * Set by syncDownloadBoxpaly before each attempt and read by createUri; it must be set before
     * any request is built.
     */
    private String host;

    private PlayObj playObj;
    /**
     * Holds the most recent container tag from the list at the end of xmlStartElement; it tells
     * which parent an item, url or dt child belongs to.
     */
    private String preTag;
    private ChannelObj channelObj;
    private LiveObj liveObj;
    private List<PointItem> pointItemList;
    private PointItem pointItem;
    private Point point;
    private List<FileItem> fileItemList;
    private FileItem filetItem;
    private File file;
    private List<FileItem> streamItemList;
    private FileItem streamItem;
    private Stream stream;
    private List<DtObj> dtObjs;
    private DtObj dtObj;
    private Logo logo;
    private ArrayList<LogoItem> logoList;
    private LogoItem logoItem;
    private HttpGet mHttpConnect;
    protected boolean isVip = false;
    private boolean isOpen = false;
    /**
     * Raw body of the last 200 response; it is not reset on failure, so it keeps the previous
     * value.
     */
    private String playRes;

    public PlayFactory(boolean isVip) {
        this.isVip = isVip;
    }

    public PlayFactory(boolean isVip, boolean isOpen) {
        this.isVip = isVip;
        this.isOpen = isOpen;
    }

    @Override
    protected PlayObj createContent() {
        // Returns the same PlayObj on every call, so repeated parses on one instance write into
        // one object.
        if (playObj == null)
            playObj = new PlayObj();
        return playObj;
    }

    @Override
    protected String createUri(List<String> args) {
        // The first argument starting with "type=" sets the process-wide UriUtils.Play_Type;
        // "type=ppbox.launcher" gives "ppbox.launcher".
        for (int i = 0; i < args.size(); i++) {
            if (args.get(i).startsWith("type=")) {
                UriUtils.Play_Type = args.get(i).substring(5);
                break;
            }
        }
        // The default applies only while the static value is still null, so a type set by an
        // earlier request from any instance carries over.
        if (UriUtils.Play_Type == null)
            UriUtils.Play_Type = isVip ? "ppbox.launcher.vip" : "ppbox.launcher";
        // Both flags are sent as "1" or "0": isOpen as open and isVip as userType.
        String openStr = isOpen ? "1" : "0";
        String vipStr = isVip ? "1" : "0";
        UriUtils.addMissing(args);
        UriUtils.addMissing(args, "open", openStr);
        UriUtils.addMissing(args, "userType", vipStr);
        UriUtils.addMissing(args, "content", "need_drag");
        return UriUtils.createUri(host, "boxplay.api", args);
    }

    @Override
    protected PlayObj doNetworkRequest(List<String> args) {
        PlayObj result = null;
        try {
            HttpParams httpParams         = new BasicHttpParams();
            // The same timeout value is used for connecting and for waiting on socket reads.
            int connectionTimeout = getConnectTimeout();
            HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, connectionTimeout);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            String     url        = createUri(args);
            Log.i("httpfactorybase", url);
            mHttpConnect = new HttpGet(url);
            HttpResponse response = httpClient.execute(mHttpConnect);
            // Any status other than 200 leaves result null, which makes syncDownloadBoxpaly move
            // on to the next host.
            if (response.getStatusLine().getStatusCode() == 200) {
                String result_play = EntityUtils.toString(response.getEntity(), "UTF-8");
                playRes = result_play;
                // The text is re-encoded into a stream because analysisContent parses from an
                // InputStream.
                InputStream is = new ByteArrayInputStream(result_play.getBytes("UTF-8"));
                try {
                    result = analysisContent(is);
                } finally {
                    is.close();
                }
            }
        } catch (MalformedURLException e) {
            Log.e("httpfactorybase", e.toString());
        } catch (IOException e) {
            Log.e("httpfactorybase", e.toString());
        }
        return result;
    }

    public BoxPlay syncDownloadBoxpaly(List<String> headers) {
        // Hosts are tried in the order main play host, CDN host, first backup address; the first
        // non-null result ends the loop.
        String[] hosts = new String[]{PALY_HOST, CDN_HOST, BACKUP_HOST1};

        BoxPlay b = null;
        for (String host :
                hosts) {
            this.host = host;
            b = syncDownloaDatas(headers);
            if (b != null) {
                ((PlayObj) b).sourceRes = playRes;
                break;
            }
        }
        return b;
    }

    @Override
    protected void xmlEndElement(String uri, String localName, PlayObj obj) {
        // Here uri carries the element name and localName the element's text content, which is
        // what gets stored below.
        if (localName == null)
            return;
        // While preTag is "dt", closing sh, st, bwt, bh, port and key elements fill the most
        // recently started DtObj; other tags are ignored.
        if (preTag != null && "dt".equalsIgnoreCase(preTag) && dtObj != null) {
            if ("sh".equalsIgnoreCase(uri))
                dtObj.setSh(localName.toString().trim());
            else if ("st".equalsIgnoreCase(uri))
                dtObj.setSt(localName.toString().trim());
            else if ("bwt".equalsIgnoreCase(uri))
                dtObj.setBwt(localName.toString().trim());
            else if ("bh".equalsIgnoreCase(uri))
                dtObj.setBh(localName.toString().trim());
            else if ("port".equalsIgnoreCase(uri))
                dtObj.setPort(localName.toString().trim());
            else if ("key".equalsIgnoreCase(uri))
                dtObj.setK(localName.toString().trim());

        }

        // Closing logo attaches the collected URL items; closing url inside a logo stores its text
        // and appends the pending LogoItem started in xmlStartElement.
        if ("logo".equalsIgnoreCase(uri)) {
            logo.setLogos(logoList);
            playObj.setLogo(logo);
        } else if ("logo".equalsIgnoreCase(preTag) && "url".equalsIgnoreCase(uri)) {
            logoItem.setUrl(localName);
            logoList.add(logoItem);
            logoItem = null;
        }
        // uh is taken from any element of that name, whatever its container.
        if ("uh".equalsIgnoreCase(uri))
            playObj.setUh(localName.toString().trim());
    }

    @Override
    protected void xmlStartElement(String uri, PlayObj obj, Attributes attrs) {
        // Element names are compared case-insensitively except "e", which uses equals.
        if ("error".equalsIgnoreCase(uri))
            obj.setError(attrs.getValue("code"));
        else if ("channel".equalsIgnoreCase(uri)) {
            channelObj = new ChannelObj();
            obj.setChannelObj(channelObj);
            channelObj.setId(attrs.getValue("id"));
            // Integer.valueOf throws NumberFormatException when dur, fdn or fd is absent or not
            // numeric.
            channelObj.setDur(Integer.valueOf(attrs.getValue("dur")));
            channelObj.setVt(attrs.getValue("vt"));
            channelObj.setNm(attrs.getValue("nm"));
            channelObj.setPno(attrs.getValue("pno"));
            channelObj.setFdn(Integer.valueOf(attrs.getValue("fdn")));
            channelObj.setFd(Integer.valueOf(attrs.getValue("fd")));

        } else if ("live".equalsIgnoreCase(uri)) {
            liveObj = new LiveObj();
            liveObj.setStart(attrs.getValue("start"));
            liveObj.setEnd(attrs.getValue("end"));
            // live, point, file and stream all attach to the last channel, so a channel element
            // must come before them.
            channelObj.setLiveObj(liveObj);
        } else if ("point".equalsIgnoreCase(uri)) {
            point = new Point();
            channelObj.setPoint(point);
        } else if (preTag != null && "point".equalsIgnoreCase(preTag) && "item".equalsIgnoreCase(uri)) {
            // The item list is created once per instance and attached on first use; later point
            // items join that same list.
            if (pointItemList == null) {
                pointItemList = new ArrayList<PointItem>();
                point.setItemList(pointItemList);
            }
            pointItem = new PointItem();
            pointItem.setType(attrs.getValue("type"));
            pointItem.setTime(Integer.valueOf(attrs.getValue("time")));
            pointItem.setTitle(attrs.getValue("title"));
            pointItemList.add(pointItem);

        } else if ("file".equalsIgnoreCase(uri)) {
            file = new File();
            // cur is required and must be numeric.
            file.setCur(Integer.valueOf(attrs.getValue("cur")));
            channelObj.setFile(file);
        } else if (preTag != null && "file".equalsIgnoreCase(preTag) && "item".equalsIgnoreCase(uri)) {
            if (fileItemList == null) {
                fileItemList = new ArrayList<FileItem>();
                file.setItemList(fileItemList);
            }
            filetItem = new FileItem();
            filetItem.setBitrate(attrs.getValue("bitrate"));
            filetItem.setFt(Integer.valueOf(attrs.getValue("ft")));
            filetItem.setRid(attrs.getValue("rid"));
            filetItem.setWidth(Integer.valueOf(attrs.getValue("width")));
            filetItem.setHeight(Integer.valueOf(attrs.getValue("height")));
            filetItem.setVip(Integer.valueOf(attrs.getValue("vip")));
            fileItemList.add(filetItem);
        } else if ("stream".equalsIgnoreCase(uri)) {
            stream = new Stream();
            stream.delay = attrs.getValue("delay");
            stream.interval = attrs.getValue("interval");

            // cft is required and numeric, while delay and interval are kept as raw strings and
            // may be null.
            stream.cft = Integer.valueOf(attrs.getValue("cft"));
            channelObj.setStream(stream);
        } else if (preTag != null && "stream".equalsIgnoreCase(preTag) && "item".equalsIgnoreCase(uri)) {
            if (streamItemList == null) {
                streamItemList = new ArrayList<FileItem>();
                stream.setItemList(streamItemList);
            }
            streamItem = new FileItem();
            streamItem.setBitrate(attrs.getValue("bitrate"));
            streamItem.setFt(Integer.valueOf(attrs.getValue("ft")));
            streamItem.setRid(attrs.getValue("rid"));
            streamItem.setWidth(Integer.valueOf(attrs.getValue("width")));
            streamItem.setHeight(Integer.valueOf(attrs.getValue("height")));
            streamItem.setVip(Integer.valueOf(attrs.getValue("vip")));
            streamItemList.add(streamItem);
        } else if ("dt".equalsIgnoreCase(uri)) {
            if (dtObjs == null) {
                dtObjs = new ArrayList<DtObj>();
                playObj.setDtObjs(dtObjs);
            }
            dtObj = new DtObj();
            // ft is optional for dt; when absent the DtObj keeps its default.
            if (attrs.getValue("ft") != null)
                dtObj.setFt(Integer.valueOf(attrs.getValue("ft")));
            dtObjs.add(dtObj);
        } else if ("img".equalsIgnoreCase(uri)) {
        } else if ("logo".equalsIgnoreCase(uri)) {
            logo = new Logo();
            logo.setAlign(attrs.getValue("align"));
            // ax and ay are required; Double.parseDouble throws on null or non-numeric text.
            logo.setAx(Double.parseDouble(attrs.getValue("ax")));
            logo.setAy(Double.parseDouble(attrs.getValue("ay")));
            logoList = new ArrayList<LogoItem>();
        } else if ("logo".equalsIgnoreCase(preTag) && "url".equalsIgnoreCase(uri)) {
            logoItem = new LogoItem();
            logoItem.setExt(attrs.getValue("ext"));
        } else if ("e".equals(uri)) {
        }
        // Only these container tags update preTag; item, url and dt child tags do not, so preTag
        // keeps naming the enclosing container.
        if ("file".equalsIgnoreCase(uri) || "channel".equalsIgnoreCase(uri) || "dt".equalsIgnoreCase(uri) || "drag".equalsIgnoreCase(uri) || "stream".equalsIgnoreCase(uri) || "point".equalsIgnoreCase(uri) || "logo".equalsIgnoreCase(uri) || "drag".equalsIgnoreCase(uri) || "e".equalsIgnoreCase(uri) || "rtmp".equalsIgnoreCase(uri)) {
            preTag = uri;
        }
    }

}
