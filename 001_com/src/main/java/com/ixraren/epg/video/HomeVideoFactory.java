/*
 * Builds one HomeVideoCellInfo from an XML feed through start and end element callbacks. A stack
 * of open element names gives the current path, so only items under /root/channel/file and dt
 * elements under /root are handled. Each item gets the channel's ts and is listed and indexed by
 * its ft; a later dt finds its item by ft and fills in sh and key.
 */
package com.ixraren.epg.video;

import android.util.Log;

import com.ixraren.epg.HttpXmlFactoryBase;
import com.ixraren.epg.utils.CommonUtils;

import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;

public class HomeVideoFactory extends HttpXmlFactoryBase<HomeVideoCellInfo>
{
    final private static String     tag       = "HomeVideoFactory";
    final private static String     DT_FT     = "ft";

    final private static String     ITEM_RID = "rid";
    final private static String     ITEM_FT   = "ft";

    /**
     * Never replaced, so repeated parses on one instance add to the same list and map.
     */
    private HomeVideoCellInfo       mHomeVideoCellInfo = new HomeVideoCellInfo();

    private HomeVideoInfo           mVideoInfo;
    /**
     * Item matched by the open dt; null otherwise, so sh and key tags outside a matched dt are
     * dropped.
     */
    private HomeVideoInfo           mTempInfo;

    private long                    serverTS  = 0;

    Stack<String>                   pathStack = new Stack<String>();

    public HomeVideoFactory(int contentId)
    {
        mHomeVideoCellInfo.content_id = contentId;
    }

    @Override
    protected HomeVideoCellInfo createContent()
    {
        return mHomeVideoCellInfo;
    }

    @Override
    protected String createUri(List<String> param)
    {
        return null;
    }

    @Override
    protected void xmlEndElement(String uri, String content, HomeVideoCellInfo info)
    {
        // Popping first makes the check below see the parent path, which is /root/channel/file
        // when an item closes.
        pathStack.pop();
        if (uri.equals("item") && checkhead("/root/channel/file"))
        {
            mHomeVideoCellInfo.list.add(mVideoInfo);
            // Items with the same ft all stay listed, but the map keeps only the last.
            mHomeVideoCellInfo.map.put(mVideoInfo.getItemFt(), mVideoInfo);
        }

        if (mTempInfo != null)
        {
            if (uri.equals("sh"))
                mTempInfo.setSh(content);
            else if (uri.equals("key"))
                mTempInfo.setKey(content);
            else if (uri.equals("dt"))
                mTempInfo = null;
        }

    }

    @Override
    protected void xmlStartElement(String uri, HomeVideoCellInfo em, Attributes attri)
    {
        pathStack.push(uri);
        if (uri.equals("item") && checkhead("/root/channel/file/item"))
        {
            mVideoInfo = new HomeVideoInfo();
            mVideoInfo.setRId(attri.getValue(ITEM_RID));
            mVideoInfo.setItemFt(attri.getValue(ITEM_FT));
            mVideoInfo.serverTs = serverTS;
        } else if (uri.equals("dt") && checkhead("/root/dt"))
        {
            String dtFt = attri.getValue(DT_FT);
            // Only items already closed are in the map, so a dt must follow the item it names.
            mTempInfo = mHomeVideoCellInfo.map.get(dtFt);
            if (mTempInfo != null)
            {
                mTempInfo.setDtFt(dtFt);
            }
        } else if (uri.equals("channel") && checkhead("/root/channel"))
        {
            String ts = attri.getValue("ts");
            Log.d(tag, "ts=" + ts);
            serverTS = CommonUtils.parseLong(ts, 0L);
        }
    }

    private boolean checkhead(String head)
    {
        return parsePath(pathStack).equals(head);
    }

    /**
     * Joins bottom to top: root, channel, file, item gives /root/channel/file/item.
     */
    private String parsePath(Stack<String> path)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < path.size(); i++)
        {
            sb.append("/").append(path.get(i));
        }

        return sb.toString();
    }
}
