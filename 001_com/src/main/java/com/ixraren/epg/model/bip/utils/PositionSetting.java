/*
 * Reads the display's current output mode from a system property, loads that mode's stored
 * left/top offset and window size, and reports how much of the screen the picture fills as a
 * percentage. The constructor runs init. init calls getOutput to load the per-mode position
 * strings, with unset ones replaced by 0 or the full frame size, and getCurSize to choose pixels
 * per percent. It then parses the x offset into position_cur.left. getDisplayPercent converts that
 * offset to 100 minus offset/zoom_pixel, using whichever zoom_pixel the most recently constructed
 * instance set.
 */
package com.ixraren.epg.model.bip.utils;

import android.content.Context;
import android.util.Log;

import com.ixraren.epg.utils.CommonUtils;

public class PositionSetting
{
	/**
	 * Holds a mode name such as 720p. getOutput and getCurSize match it with contains, not equals,
	 * so a longer mode string containing the name still matches.
	 */
	private static final String STR_OUTPUT_MODE = "ubootenv.var.outputmode";

	/**
	 * Seven groups of x/y/width/height keys follow, one group per entry of outputmode_array.
	 */
	private static final String sel_480ioutput_x = "ubootenv.var.480ioutputx";
	private static final String sel_480ioutput_y = "ubootenv.var.480ioutputy";
	private static final String sel_480ioutput_width = "ubootenv.var.480ioutputwidth";
	private static final String sel_480ioutput_height = "ubootenv.var.480ioutputheight";

	private static final String sel_480poutput_x = "ubootenv.var.480poutputx";
	private static final String sel_480poutput_y = "ubootenv.var.480poutputy";
	private static final String sel_480poutput_width = "ubootenv.var.480poutputwidth";
	private static final String sel_480poutput_height = "ubootenv.var.480poutputheight";

	private static final String sel_576ioutput_x = "ubootenv.var.576ioutputx";
	private static final String sel_576ioutput_y = "ubootenv.var.576ioutputy";
	private static final String sel_576ioutput_width = "ubootenv.var.576ioutputwidth";
	private static final String sel_576ioutput_height = "ubootenv.var.576ioutputheight";

	private static final String sel_576poutput_x = "ubootenv.var.576poutputx";
	private static final String sel_576poutput_y = "ubootenv.var.576poutputy";
	private static final String sel_576poutput_width = "ubootenv.var.576poutputwidth";
	private static final String sel_576poutput_height = "ubootenv.var.576poutputheight";

	private static final String sel_720poutput_x = "ubootenv.var.720poutputx";
	private static final String sel_720poutput_y = "ubootenv.var.720poutputy";
	private static final String sel_720poutput_width = "ubootenv.var.720poutputwidth";
	private static final String sel_720poutput_height = "ubootenv.var.720poutputheight";

	private static final String sel_1080poutput_x = "ubootenv.var.1080poutputx";
	private static final String sel_1080poutput_y = "ubootenv.var.1080poutputy";
	private static final String sel_1080poutput_width = "ubootenv.var.1080poutputwidth";
	private static final String sel_1080poutput_height = "ubootenv.var.1080poutputheight";

	private static final String sel_1080ioutput_x = "ubootenv.var.1080ioutputx";
	private static final String sel_1080ioutput_y = "ubootenv.var.1080ioutputy";
	private static final String sel_1080ioutput_width = "ubootenv.var.1080ioutputwidth";
	private static final String sel_1080ioutput_height = "ubootenv.var.1080ioutputheight";


	/**
	 * Pixels of left offset per one percent of display size. It is static, so every instance
	 * shares it, and getCurSize sets it for every mode: 2 by default, 6 for 720p and 8 for 1080i/1080p.
	 */
	private static int zoom_pixel = 2;

	/**
	 * Full frame sizes, used as defaults when a width or height property is empty.
	 */
	private static final int OUTPUT480_FULL_WIDTH = 720;
	private static final int OUTPUT480_FULL_HEIGHT = 480;
	private static final int OUTPUT576_FULL_WIDTH = 720;
	private static final int OUTPUT576_FULL_HEIGHT = 576;
	private static final int OUTPUT720_FULL_WIDTH = 1280;
	private static final int OUTPUT720_FULL_HEIGHT = 720;
	private static final int OUTPUT1080_FULL_WIDTH = 1920;
	private static final int OUTPUT1080_FULL_HEIGHT = 1080;

	/**
	 * Indexes 0 to 6 are tested in this order by both getOutput and getCurSize. No entry is a
	 * substring of another, so 1080p never matches the 1080i test.
	 */
	private String[] outputmode_array = {"480i","480p","576i","576p","720p", "1080i","1080p"};

	private PositionCoor position_per = null;     // 上一级位置
	private PositionCoor position_cur = null;     // 当前位置

	private String curOutputmode;

	private String pre_output_x = "";             // 前一级的DISPLAY位置
	private String pre_output_y = "";
	private String pre_output_width = "";
	private String pre_output_height = "";

	/**
	 * Holds the last value getDisplayPercent returned; it starts at 100.
	 */
	private int size = 100;

	Context mContext;

	public PositionSetting(Context context)
	{
		curOutputmode = "";
		mContext = context;

		position_per = new PositionCoor();
		position_cur = new PositionCoor();

		// Must come after both PositionCoor objects exist, since init writes their left fields.
		init();
	}


	public int getDisplayPercent()
	{
		// Integer division truncates: at 720p a left offset of 31 gives 31/6 = 5, so 95. At 1080p
		// an offset of 40 gives 40/8 = 5, so 95. An offset of 0 gives 100.
		size = 100 - (position_cur.left /zoom_pixel);
		return size;
	}

	private void getCurSize(String outputMode)
	{
		// zoom_pixel is first reset to the default 2, so a value an earlier instance set does not
		// carry over to the SD modes.
		zoom_pixel = 2;
		// The four SD branches leave zoom_pixel at 2. They still end the chain, so a matched SD
		// mode never reaches the 720p or 1080 tests.
		if (outputMode.contains(outputmode_array[0]))
		{

		}
		else if (outputMode.contains(outputmode_array[1]))
		{

		}
		else if (outputMode.contains(outputmode_array[2]))
		{

		}
		else if (outputMode.contains(outputmode_array[3]))
		{

		}
		else if (outputMode.contains(outputmode_array[4]))
		{
			// 720p uses 6 pixels per percent, so a 30-pixel left offset counts as 5 percent.
			zoom_pixel = 6;
		}
		else if (outputMode.contains(outputmode_array[5]))
		{
			// 1080i and 1080p both use 8 pixels per percent.
			zoom_pixel = 8;
		}
		else if (outputMode.contains(outputmode_array[6]))
		{
			zoom_pixel = 8;
		}
	}

	private void getOutput(String outputMode)
	{
		// The mode is written both to standard output and to logcat.
		System.out.println("====get_outputmode=>"+outputMode);

		Log.v("Gank", "outputmode: "+outputMode);

		// 480i reads its own four keys and defaults to a full 720x480 frame at offset 0,0.
		if (outputMode.contains(outputmode_array[0]))
		{
			pre_output_x = CommonUtils.getSystemPropty(sel_480ioutput_x);
			pre_output_y = CommonUtils.getSystemPropty(sel_480ioutput_y);
			pre_output_width = CommonUtils.getSystemPropty(sel_480ioutput_width);
			pre_output_height = CommonUtils.getSystemPropty(sel_480ioutput_height);

			// Each empty property is replaced so the later Integer parse sees a number: 0 for x
			// and y, and the full frame size for width and height.
			if (pre_output_x.equals(""))
			{
				pre_output_x = "0";
			}

			if (pre_output_y.equals(""))
			{
				pre_output_y = "0";
			}

			if (pre_output_width.equals(""))
			{
				pre_output_width = String.valueOf(OUTPUT480_FULL_WIDTH);
			}

			if (pre_output_height.equals(""))
			{
				pre_output_height = String.valueOf(OUTPUT480_FULL_HEIGHT);
			}
		}
		else if (outputMode.contains(outputmode_array[1]))
		{
			// 480p uses the same 720x480 defaults as 480i, but its own keys.
			pre_output_x = CommonUtils.getSystemPropty(sel_480poutput_x);
			pre_output_y = CommonUtils.getSystemPropty(sel_480poutput_y);
			pre_output_width = CommonUtils.getSystemPropty(sel_480poutput_width);
			pre_output_height = CommonUtils.getSystemPropty(sel_480poutput_height);

			if (pre_output_x.equals(""))
			{
				pre_output_x = "0";
			}

			if (pre_output_y.equals(""))
			{
				pre_output_y = "0";
			}

			if (pre_output_width.equals(""))
			{
				pre_output_width = String.valueOf(OUTPUT480_FULL_WIDTH);
			}

			if (pre_output_height.equals(""))
			{
				pre_output_height = String.valueOf(OUTPUT480_FULL_HEIGHT);
			}
		}
		else if (outputMode.contains(outputmode_array[2]))
		{
			// 576i defaults to a full 720x576 frame.
			pre_output_x = CommonUtils.getSystemPropty(sel_576ioutput_x);
			pre_output_y = CommonUtils.getSystemPropty(sel_576ioutput_y);
			pre_output_width = CommonUtils.getSystemPropty(sel_576ioutput_width);
			pre_output_height = CommonUtils.getSystemPropty(sel_576ioutput_height);

			if (pre_output_x.equals(""))
			{
				pre_output_x = "0";
			}

			if (pre_output_y.equals(""))
			{
				pre_output_y = "0";
			}

			if (pre_output_width.equals(""))
			{
				pre_output_width = String.valueOf(OUTPUT576_FULL_WIDTH);
			}

			if (pre_output_height.equals(""))
			{
				pre_output_height = String.valueOf(OUTPUT576_FULL_HEIGHT);
			}
		}
		else if (outputMode.contains(outputmode_array[3]))
		{
			// 576p uses the same 720x576 defaults, read from the 576p keys.
			pre_output_x = CommonUtils.getSystemPropty(sel_576poutput_x);
			pre_output_y = CommonUtils.getSystemPropty(sel_576poutput_y);
			pre_output_width = CommonUtils.getSystemPropty(sel_576poutput_width);
			pre_output_height = CommonUtils.getSystemPropty(sel_576poutput_height);

			if (pre_output_x.equals(""))
			{
				pre_output_x = "0";
			}

			if (pre_output_y.equals(""))
			{
				pre_output_y = "0";
			}

			if (pre_output_width.equals(""))
			{
				pre_output_width = String.valueOf(OUTPUT576_FULL_WIDTH);
			}

			if (pre_output_height.equals(""))
			{
				pre_output_height = String.valueOf(OUTPUT576_FULL_HEIGHT);
			}
		}
		else if (outputMode.contains(outputmode_array[4]))
		{
			// 720p defaults to a full 1280x720 frame.
			pre_output_x = CommonUtils.getSystemPropty(sel_720poutput_x);
			pre_output_y = CommonUtils.getSystemPropty(sel_720poutput_y);
			pre_output_width = CommonUtils.getSystemPropty(sel_720poutput_width);
			pre_output_height = CommonUtils.getSystemPropty(sel_720poutput_height);

			if (pre_output_x.equals(""))
			{
				pre_output_x = "0";
			}

			if (pre_output_y.equals(""))
			{
				pre_output_y = "0";
			}

			if (pre_output_width.equals(""))
			{
				pre_output_width = String.valueOf(OUTPUT720_FULL_WIDTH);
			}

			if (pre_output_height.equals(""))
			{
				pre_output_height = String.valueOf(OUTPUT720_FULL_HEIGHT);
			}
		}
		else if (outputMode.contains(outputmode_array[5]))
		{
			// 1080i defaults to a full 1920x1080 frame, read from the 1080i keys.
			pre_output_x = CommonUtils.getSystemPropty(sel_1080ioutput_x);
			pre_output_y = CommonUtils.getSystemPropty(sel_1080ioutput_y);
			pre_output_width = CommonUtils.getSystemPropty(sel_1080ioutput_width);
			pre_output_height = CommonUtils.getSystemPropty(sel_1080ioutput_height);

			if (pre_output_x.equals(""))
			{
				pre_output_x = "0";
			}

			if (pre_output_y.equals(""))
			{
				pre_output_y = "0";
			}

			if (pre_output_width.equals(""))
			{
				pre_output_width = String.valueOf(OUTPUT1080_FULL_WIDTH);
			}

			if (pre_output_height.equals(""))
			{
				pre_output_height = String.valueOf(OUTPUT1080_FULL_HEIGHT);
			}
		}
		else if (outputMode.contains(outputmode_array[6]))
		{
			// 1080p uses the same 1920x1080 defaults as 1080i, but its own keys.
			pre_output_x = CommonUtils.getSystemPropty(sel_1080poutput_x);
			pre_output_y = CommonUtils.getSystemPropty(sel_1080poutput_y);
			pre_output_width = CommonUtils.getSystemPropty(sel_1080poutput_width);
			pre_output_height = CommonUtils.getSystemPropty(sel_1080poutput_height);

			if (pre_output_x.equals(""))
			{
				pre_output_x = "0";
			}

			if (pre_output_y.equals(""))
			{
				pre_output_y = "0";
			}

			if (pre_output_width.equals(""))
			{
				pre_output_width = String.valueOf(OUTPUT1080_FULL_WIDTH);
			}

			if (pre_output_height.equals(""))
			{
				pre_output_height = String.valueOf(OUTPUT1080_FULL_HEIGHT);
			}
		}

		// If no mode matched, all four fields keep the empty strings set at construction.
		Log.v("Gank", "pre_output_x: "+pre_output_x);
		Log.v("Gank", "pre_output_y: "+pre_output_y);
	}

	private void init()
	{
		// Read only once, in the constructor, so a later change of output mode needs a new
		// instance.
		curOutputmode = CommonUtils.getSystemPropty(STR_OUTPUT_MODE);

		getOutput(curOutputmode);

		getCurSize(curOutputmode);

		position_per.left = 0;

		Log.v("pre_output_x", pre_output_x);

		try
		{
			// A non-numeric x, including the empty value left when no mode matched, falls back to
			// 0, which reports 100 percent.
			position_cur.left = Integer.valueOf(pre_output_x);
		}
		catch(Exception e)
		{
			position_cur.left = 0;
		}
	}

	/**
	 * Tracks only a left offset: position_per is the previous level and position_cur the one
	 * parsed from the x property.
	 */
	private class PositionCoor
	{
		int left = 0;

		private PositionCoor()
		{
		}
	}
}
