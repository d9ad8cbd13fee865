/*
 * Builds a page of video entries from XML. The start of data creates the channel list if needed,
 * and each item element opens a new VodChannelInfo. End tags of its children fill fields, and the
 * end of item appends it. A count element sets the total and logs it beside the number of items
 * parsed so far. Cover URLs are turned into big-image URLs by swapping a size segment.
 */
package com.ixraren.epg.epg.list;

import com.ixraren.epg.HttpXmlFactoryBase;
import com.ixraren.epg.utils.CommonUtils;
import com.ixraren.epg.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class SafeVodListFactory extends HttpXmlFactoryBase<VodListInfo> {
    private VodChannelInfo mCurrentInfo;

    public static int sRequestNum = 36;

    /**
     * Segment swapped for sp423 to derive bigImg; a URL without it leaves bigImg equal to imgurl.
     */
    private static final String COVERPRE = "sp160";

    @Override
    protected VodListInfo createContent() {
        return new VodListInfo();
    }

    @Override
    protected String createUri(List<String> args) {
        return null;
    }

    @Override
    protected void xmlEndElement(String name, String value, VodListInfo content) {
        if ("director".equals(name)) {
            String directorTemp = value;
            // 导演字段过长时截断为前 23 个字符
            if (directorTemp.length() > 22) {
                // Because the test is length > 22, values of up to 23 characters are kept as is
                // and longer ones are cut to 23, e.g. 30 characters become 23.
                directorTemp = directorTemp.substring(0, 23);
            }

            mCurrentInfo.directors = directorTemp;
        } else if ("img".equals(name)) {
            mCurrentInfo.imgurl = value;
            // replace swaps every occurrence, so a path containing sp160 becomes one containing
            // sp423.
            mCurrentInfo.bigImg = value.replace(COVERPRE, "sp423");
        } else if ("type".equals(name)) {
            mCurrentInfo.type = CommonUtils.parseInt(value);
        } else if ("title".equals(name)) {
            mCurrentInfo.title = value;
        } else if ("total_state".equals(name)) {
            mCurrentInfo.totalState = value;
        } else if ("vsValue".equals(name)) {
            mCurrentInfo.vsValue = CommonUtils.parseInt(value, 0);
        } else if ("epg_id".equals(name)) {
            mCurrentInfo.vid = CommonUtils.parseInt(value);
        } else if ("mark".equals(name)) {
            mCurrentInfo.mark = value;
        } else if ("vsTitle".equals(name)) {
            mCurrentInfo.vsTitle = value;
        } else if ("vip".equals(name)) {
            // Any nonzero number counts as VIP, e.g. 2 gives true.
            mCurrentInfo.isVip = CommonUtils.parseInt(value) != 0;
        } else if ("year".equals(name)) {
            mCurrentInfo.year = value;
        }else if ("act".equals(name)) {
            String actTemp = value;
            // 演员字段过长时截断为前 23 个字符
            if (actTemp.length() > 22) {
                actTemp = actTemp.substring(0, 23);
            }
            // Commas become two spaces after the cut, so the stored text can be longer than 23
            // characters, e.g. "A,B" becomes "A  B".
            mCurrentInfo.actors = actTemp.replaceAll(",", "  ");
        }else if ("area".equals(name)) {
            mCurrentInfo.area = value;
        }else if ("item".equals(name)) {
            // Requires a data element to have started earlier, since Channels is only created
            // there.
            content.Channels.add(mCurrentInfo);
            mCurrentInfo = null;
        } else if ("count".equals(name)) {
            content.ChannelCount = CommonUtils.parseInt(value);
            if (content.Channels != null) {
                LogUtils.e(SafeVodListFactory.class.getSimpleName(),
                        " count for safe url=" + value + " item size=" + content.Channels.size());
            }
        }
    }

    @Override
    protected void xmlStartElement(String name, VodListInfo content, Attributes attrs) {
        if ("data".equals(name)) {
            // Checked for null so a second data element keeps the items already collected.
            if (content.Channels == null) {
                content.Channels = new ArrayList<VodChannelInfo>();
            }
        } else if ("item".equals(name)) {
            mCurrentInfo = new VodChannelInfo();
        }
    }

}
