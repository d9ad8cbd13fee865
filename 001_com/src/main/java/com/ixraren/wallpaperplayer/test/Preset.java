/*
 * Defines static PlayCatalog groups of test sources: sample videos and input signals nested under
 * sGroup, and a separate group of advertisement spot URIs.
 */
package com.ixraren.wallpaperplayer.test;

import com.ixraren.player.core.PlayCatalog;

public class Preset
{
    public static final PlayCatalog.Group sViewGroup = new PlayCatalog.Group("视频",
            new String[] {
                    "测试视频|test:///100/10",
                    "列表视频|http://10.200.69.53/ppbox2/movies/index.list",
                    "错误视频|error:///10",
                    "资源内容|res:///com.ixraren.wallpaperplayer/drawable",
                    "跳过测试|test:///10/10?provider.head_pos=30000&provider.tail_pos=240000&package.skip_head_tail=true",
    });
    
    public static final PlayCatalog.Group sInputGroup = new PlayCatalog.Group("信号",
            new String[] {
                    "模拟信号|input:///atv",
                    "数字信号|input:///dtv",
                    "HDMI信号1|input:///hdmi1",
                    "HDMI信号2|input:///hdmi2",
                    "视频信号|input:///av",
                    "电脑信号|input:///vga",
                    "媒体信号|input:///media",
            });

    public static PlayCatalog.Group sGroup = new PlayCatalog.Group("测试节目");
    
    static {
        // Static initializers run in textual order, so both groups already exist when this block
        // adds them to sGroup.
        sGroup.add(sViewGroup);
        sGroup.add(sInputGroup);
    }
    
    /**
     * Unlike the groups above, these entries have no "title|" part, and one entry is the plain
     * word "none".
     */
    public static PlayCatalog.Group sSpotsGroup = new PlayCatalog.Group("测试广告",
            new String[]{
                    "ppads:///start?position=501004",
                    "ppads:///exit?position=501009",
                    "ppads:///previous?position=300001",
                    "ppads:///pause?position=300003",
                    "ppads:///loop?position=300107",
                    "/data/media/ads?prop.distinct=false",
                    "error:///2",
                    "none",
            });
}
