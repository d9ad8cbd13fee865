/*
 * A three-column selection panel for variety-show episodes on a remote-driven screen: years in the
 * first list, that year's months in the second, and the episodes in the third. D-pad left and
 * right move the column index mHoriPos between 0 and 2 and move an overlay view, mFv, onto
 * rectangles that onLayoutChange measured for each list. Up and down go to the focused list, and
 * Enter in the episode column sends all three selected positions to mListener. A selection change
 * comes back through notifyPositionChanged and cascades: a new year rebuilds the months, and a new
 * month moves the episode list. A new episode moves the year and month to match its createTime.
 * bindEpgData must run first, since it builds the adapters and phases that these paths read.
 */
package com.ixraren.ottplayer.standardui.widget.videoselect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.list.adapter.VideoImageTitleAdapter;
import com.ixraren.ottplayer.standardui.ui.list.adapter.VideoSelectBaseAdapter;
import com.ixraren.ottplayer.standardui.ui.list.adapter.WordIndexAdapter;
import com.ixraren.ottplayer.standardui.ui.list.viewobj.MonthListItem;
import com.ixraren.ottplayer.standardui.ui.list.viewobj.VarityImageTitleItem;
import com.ixraren.ottplayer.standardui.ui.list.viewobj.YearListItem;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.VarietyPhasesBean;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;
import com.ixraren.protocols.utils.VarietyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * Desc:综艺的三级联动列表选择界面
 * 
 */
public class TriSelectView extends BaseVideoSelectView implements
		View.OnLayoutChangeListener, CustomListView.OnPositionChangeListener {

	private static final String TAG = TriSelectView.class.getSimpleName();
	/**
	 * Built by VarietyUtils.calPhase. years holds the year texts, years_months maps a year text to
	 * its month texts, and programIndex maps year text plus month text to an episode index.
	 */
	private VarietyPhasesBean phases;

	private CustomListView lv_first;

	private CustomListView lv_second;

	private CustomListView lv_third;

	/**
	 * Overlay that frames the focused column; it is moved by translation and resized, not
	 * re-parented.
	 */
	private View mFv;

	/**
	 * Kept so that selection flags reach the adapter currently shown; adapter2 is replaced each
	 * time the month list is rebuilt.
	 */
	private VideoSelectBaseAdapter adapter1;

	private VideoSelectBaseAdapter adapter2;

	private VideoSelectBaseAdapter adapter3;

	/**
	 * 0 is the year column, 1 the month column and 2 the episode column; it starts on episodes,
	 * and the key handling keeps it within 0..2.
	 */
	private int mHoriPos = 2;
	
	public TriSelectView(Context context) {
		this(context, null);
	}

	public TriSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TriSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Ids and dimensions are looked up by name through RUtil when the config asks for it,
		// otherwise through R constants; both branches bind the same three lists and the same
		// focus view, and the third list takes the 30px divider.
		if(AppConfig.config.useReflectResource){
			lv_first = (CustomListView) findViewById(RUtil.getId("lv_trial_first"));
			lv_second = (CustomListView) findViewById(RUtil.getId("lv_trial_second"));
			lv_third = (CustomListView) findViewById(RUtil.getId("lv_trial_third"));
			
			lv_first.setDividerHeight((int) (getContext().getResources()
					.getDimension(RUtil.getDimenId("list_divider_36px_height")) * SizeUtil.screenWidthScale));
			lv_second.setDividerHeight((int) (getContext().getResources()
					.getDimension(RUtil.getDimenId("list_divider_36px_height")) * SizeUtil.screenWidthScale));
			lv_third.setDividerHeight((int) (getContext().getResources()
					.getDimension(RUtil.getDimenId("list_divider_30px_height")) * SizeUtil.screenWidthScale));
			
			mFv = findViewById(RUtil.getId("focusview"));
		}else{
			lv_first = (CustomListView) findViewById(R.id.lv_trial_first);
			lv_second = (CustomListView) findViewById(R.id.lv_trial_second);
			lv_third = (CustomListView) findViewById(R.id.lv_trial_third);
			
			lv_first.setDividerHeight((int) (getContext().getResources()
					.getDimension(R.dimen.list_divider_36px_height) * SizeUtil.screenWidthScale));
			lv_second.setDividerHeight((int) (getContext().getResources()
					.getDimension(R.dimen.list_divider_36px_height) * SizeUtil.screenWidthScale));
			lv_third.setDividerHeight((int) (getContext().getResources()
					.getDimension(R.dimen.list_divider_30px_height) * SizeUtil.screenWidthScale));
			
			mFv = findViewById(R.id.focusview);
		}

		// Position callbacks drive the year/month/episode cascade; layout callbacks record the
		// focus rectangles.
		lv_first.setOnPositionChangeListener(this);
		lv_second.setOnPositionChangeListener(this);
		lv_third.setOnPositionChangeListener(this);

		lv_first.addOnLayoutChangeListener(this);
		lv_second.addOnLayoutChangeListener(this);
		lv_third.addOnLayoutChangeListener(this);

	}

	@Override
	public void bindAdaptersOnUi(VideoSelectBaseAdapter... adapter) {
		// The array must have at least three entries; a null entry leaves that list's adapter
		// unchanged. The adapter1..3 fields are not updated here.
		if (adapter[0] != null)
			lv_first.setAdapter(adapter[0]);
		if (adapter[1] != null)
			lv_second.setAdapter(adapter[1]);
		if (adapter[2] != null)
			lv_third.setAdapter(adapter[2]);

	}

	@Override
	public void bindEpgData(ListVideoBean bean) {
		super.bindEpgData(bean);
		// phases.years must hold at least one entry, because the first month list is built for
		// years.get(0). The episode adapter shows every episode in bean.
		phases = VarietyUtils.calPhase(bean);
		WordIndexAdapter ad1 = new WordIndexAdapter(getContext(),
				phases.years, new YearListItem(phases.years));
		WordIndexAdapter ad2 = new WordIndexAdapter(getContext(),
				phases.years_months.get(phases.years.get(0)), new MonthListItem(
						phases.years_months.get(phases.years.get(0))));
		VideoImageTitleAdapter ad3 = new VideoImageTitleAdapter(getContext(),
				bean, new VarityImageTitleItem(bean));

		lv_first.setAdapter(ad1);
		lv_second.setAdapter(ad2);
		lv_third.setAdapter(ad3);
		adapter1 = ad1;
		adapter2 = ad2;
		adapter3 = ad3;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = super.dispatchKeyEvent(event);

		// Only events the superclass did not consume are handled here. Any handled key, and any
		// non-ACTION_DOWN event, reports true even when focus could not move.
		if (!result) {
			LogUtils.d(TAG, "[dispatchKeyEvent]");
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					LogUtils.d(TAG, "keycode left");
					// Decrement, then undo at the edge: from 0 it becomes -1 and goes back to 0,
					// so the overlay stays where it is.
					mHoriPos--;
					if (mHoriPos < 0) {
						mHoriPos++;
					} else {
						moveFocus();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					LogUtils.d(TAG, "keycode right");
					mHoriPos++;
					if (mHoriPos > 2) {
						mHoriPos--;
					} else {
						moveFocus();
					}

					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					LogUtils.d(TAG, "keycode up");

					// The event goes to the list of the focused column so its own selection moves,
					// which then calls back into notifyPositionChanged.
					if (mHoriPos == 0) {
						lv_first.dispatchKeyEvent(event);
					} else if (mHoriPos == 1) {
						lv_second.dispatchKeyEvent(event);
					} else {
						lv_third.dispatchKeyEvent(event);
					}

					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					LogUtils.d(TAG, "keycode down");
					if (mHoriPos == 0) {
						lv_first.dispatchKeyEvent(event);
					} else if (mHoriPos == 1) {
						lv_second.dispatchKeyEvent(event);
					} else {
						lv_third.dispatchKeyEvent(event);
					}
					break;
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// Only the episode column accepts; the callback gets column 2 and the selected
					// positions of all three lists.
					if (mHoriPos == 2 && mListener != null)
						mListener.onItemSelected(mHoriPos, new int[] {
								lv_first.getSelectedItemPosition(),
								lv_second.getSelectedItemPosition(),
								lv_third.getSelectedItemPosition() });
					break;
				default:
					// Other keys go back to the superclass's handling and its result is returned.
					return super.dispatchKeyEvent(event);
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Reads the rectangle that onLayoutChange stored for mHoriPos (all zero before the first
	 * layout). It marks as selected the adapters of the focused column and the columns to its
	 * left, and unmarks those to its right. The casts assume the adapter types built by
	 * bindEpgData.
	 */
	private void moveFocus() {
		int newX = 0;
		int newY = 0;
		int newWidth = 0;
		int newHeight = 0;

		if (mHoriPos == 0) {
			newX = leftFocusPos[0];
			newY = leftFocusPos[1];
			newWidth = leftFocusWidth;
			newHeight = leftFocusHeight;
			((VideoImageTitleAdapter) adapter3).setSelected(false);
			((WordIndexAdapter) adapter2).setSelected(false);
			((WordIndexAdapter) adapter1).setSelected(true);

		}

		if (1 == mHoriPos) {
			newX = middleFocusPos[0];
			newY = middleFocusPos[1];
			newWidth = middleFocusWidth;
			newHeight = middleFocusHeight;
			((VideoImageTitleAdapter) adapter3).setSelected(false);
			((WordIndexAdapter) adapter1).setSelected(true);
			((WordIndexAdapter) adapter2).setSelected(true);

		}
		if (2 == mHoriPos) {
			newX = rightFocusPos[0];
			newY = rightFocusPos[1];
			newWidth = rightFocusWidth;
			newHeight = rightFocusHeight;
			((VideoImageTitleAdapter) adapter3).setSelected(true);
			((WordIndexAdapter) adapter1).setSelected(true);
			((WordIndexAdapter) adapter2).setSelected(true);

		}

		mFv.setTranslationX(newX);
		mFv.setTranslationY(newY);
		mFv.getLayoutParams().width = newWidth;
		mFv.getLayoutParams().height = newHeight;
		// width and height were changed in place, so the params are set again to apply the new
		// size.
		mFv.setLayoutParams(mFv.getLayoutParams());

	}

	@Override
	public void scrollToPosition(Integer[] pos) {
		
	}

	@Override
	public void notifyPositionChanged(View parent, int index) {
		// Callbacks can arrive before bindEpgData has built the adapters; in that case only a
		// warning is logged.
		if (lv_first != null && lv_second != null && lv_third != null
				&& adapter1 != null && adapter2 != null && adapter3 != null) {
			// The list that moved is identified by view id, resolved the same way as in
			// onFinishInflate.
			int id = parent.getId();
			boolean lv1 = false;
			boolean lv2 = false;
			boolean lv3 = false;
			if(AppConfig.config.useReflectResource){
				lv1 = id == RUtil.getId("lv_trial_first");
				lv2 = id == RUtil.getId("lv_trial_second");
				lv3 = id == RUtil.getId("lv_trial_third");
			}else{
				lv1 = id == R.id.lv_trial_first;
				lv2 = id == R.id.lv_trial_second;
				lv3 = id == R.id.lv_trial_third;
			}
			// A year change rebuilds the month list, and that also repositions the episode list.
			if (lv1) {
				LogUtils.d(TAG, "[notifyPositionChanged] Lv first:" + index);
				adapter1.setSelectPosition(lv_first.getSelectedItemPosition());
				updateSecLv();
			}

			// A month change moves the episode list to the entry programIndex gives for this year
			// and month.
			if (lv2) {
				LogUtils.d(TAG, "[notifyPositionChanged] Lv second:" + index);
				adapter2.setSelectPosition(lv_second.getSelectedItemPosition());
				updateThirdLv();
			}

			if (lv3) {
				LogUtils.d(TAG, "[notifyPositionChanged] Lv third:" + index);
				adapter3.setSelectPosition(lv_third.getSelectedItemPosition());

				// index is used as a position in mBean.list to read the episode's createTime.
				updateFisrtWithSec(index);

			}
		} else {
			LogUtils.w(TAG, "[notifyPositionChanged] lv or adapter is null");
		}
	}

	/**
	 * 
	 * 描述： 当第三级的焦点改变时，调整第一级和第二级的焦点位置
	 *
	 * @param index
	 * @return void
	 *
	 */
	@SuppressLint("SimpleDateFormat")
	private void updateFisrtWithSec(int index) {
		// Parses the episode's createTime and brings the year and month columns into line with it.
		// Both the list position and the adapter's selectPosition are set, so the two stay in
		// step. If parsing fails, only the stack trace is printed and the columns stay as they
		// were.
		SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		String time = mBean.list.get(index).createTime;// 视频更新时间

		try {
			Date date = sdf.parse(time);
			int year = date.getYear();
			int month = date.getMonth();
			String firstTxt = phases.years.get(lv_first.getSelectedItemPosition());
			List<String> monthsList = phases.years_months.get(firstTxt);
			String secTxt = monthsList.get(lv_second.getSelectedItemPosition());
			// The year check uses endsWith on the year column's text, so the year digits only need
			// to match the end of that text.
			if (!firstTxt.endsWith(String.valueOf(year))) {// 不相等，表明year跟第一级的选中item不相等
				String year_str = String.valueOf(year);
				List<String> months = phases.years_months.get(year_str);
				WordIndexAdapter ad2 = new WordIndexAdapter(getContext(),
						months, new MonthListItem(months));
				lv_second.setAdapter(ad2);
				adapter2 = ad2;
				((WordIndexAdapter)adapter2).setSelected(true);

				lv_first.setPosWithoutNotify(phases.years.indexOf(year_str));
				adapter1.setSelectPosition(phases.years.indexOf(year_str));
				lv_second.setPosWithoutNotify(phases.years_months.get(year_str).indexOf(String.valueOf(month)));
				adapter2.setSelectPosition(phases.years_months.get(year_str).indexOf(String.valueOf(month)));
			} else if (!secTxt.equals(String.valueOf(month))) {// 不相等，表示第二级当前选中的month不相等他
				adapter2.setSelectPosition(monthsList.indexOf(String.valueOf(month)));
				lv_second.setPosWithoutNotify(monthsList.indexOf(String.valueOf
						(month)));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * 描述： 第一级焦点改变，或初始化的时候，重置第二级的adapter
	 *
	 * @return void
	 *
	 */
	private void updateSecLv() {
		// Builds a fresh month adapter for the selected year; the adapter2 field must follow it,
		// because later calls cast and flag adapter2.
		String firstTxt = phases.years.get(lv_first
				.getSelectedItemPosition());
		List<String> monthsList = phases.years_months.get(firstTxt);
		WordIndexAdapter ad2 = new WordIndexAdapter(getContext(), monthsList,
				new MonthListItem(monthsList));
		lv_second.setAdapter(ad2);
		adapter2 = ad2;
		// 第一级改变之后必须要更新第三级
		updateThirdLv();
	}

	/**
	 * 
	 * 描述： 更新第三级
	 *
	 * @return void
	 *
	 */
	private void updateThirdLv() {
		String firstTxt = phases.years.get(lv_first
				.getSelectedItemPosition());
		String secTxt = phases.years_months.get(firstTxt).get(
				lv_second.getSelectedItemPosition());
		// The key joins the two texts, e.g. "2015" and "3" give "20153". The lookup unboxes an
		// Integer, so a key missing from programIndex throws NullPointerException.
		int thirdIndex = phases.programIndex.get(firstTxt + secTxt);
		adapter3.setSelectPosition(thirdIndex);
		lv_third.setPosWithoutNotify(thirdIndex);
	}

	@Override
	public void initViewPos(final int index) {
		// Posted to the message queue so it runs after pending work. It marks index as the playing
		// and selected episode, syncs year and month from that episode, and only then shows the
		// view.
		post(new Runnable() {
			
			@Override
			public void run() {
				lv_third.setPosWithoutNotify(index);
				adapter3.setCurrPlayIndex(index);
				adapter3.setSelectPosition(index);
				updateFisrtWithSec(index);
				setVisibility(VISIBLE);
			}
		});

	}

	/**
	 * Focus rectangles for the three columns, written by onLayoutChange and read by moveFocus and
	 * initFocus; they stay zero until the first layout.
	 */
	private int leftFocusWidth;
	private int leftFocusHeight;
	private int middleFocusWidth;
	private int middleFocusHeight;
	private int rightFocusWidth;
	private int rightFocusHeight;
	private int[] leftFocusPos = new int[2];
	private int[] middleFocusPos = new int[2];
	private int[] rightFocusPos = new int[2];

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		int id = v.getId();
		boolean lv1 = false;
		boolean lv2 = false;
		boolean lv3 = false;
		if(AppConfig.config.useReflectResource){
			lv1 = id == RUtil.getId("lv_trial_first");
			lv2 = id == RUtil.getId("lv_trial_second");
			lv3 = id == RUtil.getId("lv_trial_third");
		}else{
			lv1 = id == R.id.lv_trial_first;
			lv2 = id == R.id.lv_trial_second;
			lv3 = id == R.id.lv_trial_third;
		}

		// Measures again when no rectangle is stored yet, or when the list's left edge or bottom
		// has moved since the last layout.
		if (lv1
				&& ((leftFocusWidth == 0 && leftFocusHeight == 0)
						|| left != oldLeft || bottom != oldBottom)) {
			int[] pos = new int[2];
			View reletiveView = (View) lv_first.getParent();
			pos[0] = (int) lv_first.getX();
			// y adds the parent's Y because the list sits inside a container; x uses the list's
			// own X only.
			pos[1] = (int) (lv_first.getY() + reletiveView.getY());
			leftFocusPos[0] = pos[0] + lv_first.getPaddingLeft();
			leftFocusPos[1] = pos[1] + lv_first.getPaddingTop();
			leftFocusWidth = lv_first.getWidth() - lv_first.getPaddingLeft()
					- lv_first.getPaddingRight();
			// Height is half the top padding minus one divider: paddingTop 120 and a 36px divider
			// give 60 - 36 = 24.
			leftFocusHeight = lv_first.getPaddingTop() / 2
					- lv_first.getDividerHeight();

			LogUtils.d(TAG, "[onLayoutChange] left focus pos x:"
					+ leftFocusPos[0] + "  y:" + leftFocusPos[1] + "  width:"
					+ leftFocusWidth + "  height:" + leftFocusHeight);
		}

		if (lv2
				&& ((leftFocusWidth == 0 && leftFocusHeight == 0)
						|| left != oldLeft || bottom != oldBottom)) {
			int[] pos = new int[2];
			View reletiveView = (View) lv_second.getParent();
			pos[0] = (int) lv_second.getX();
			pos[1] = (int) (lv_second.getY() + reletiveView.getY());
			middleFocusPos[0] = pos[0] + lv_second.getPaddingLeft();
			middleFocusPos[1] = pos[1] + lv_second.getPaddingTop();
			middleFocusWidth = lv_second.getWidth() - lv_second.getPaddingLeft()
					- lv_second.getPaddingRight();
			middleFocusHeight = lv_second.getPaddingTop() / 2
					- lv_second.getDividerHeight();

			LogUtils.d(
					TAG,
					"[onLayoutChange] middle focus pos x:" + middleFocusPos[0]
							+ "  y:" + middleFocusPos[1] + "  width:"
							+ middleFocusWidth + "  height:"
							+ middleFocusHeight);
		}

		if (lv3
				&& ((leftFocusWidth == 0 && leftFocusHeight == 0)
						|| left != oldLeft || bottom != oldBottom)) {
			int[] pos = new int[2];
			View reletiveView = (View) lv_third.getParent();
			pos[0] = (int) lv_third.getX();
			pos[1] = (int) (lv_third.getY() + reletiveView.getY());
			// The episode rectangle grows by focusViewBorderWidth on every side so the border sits
			// outside the content. For example, a width of 600 with 20px side paddings and a 4px
			// border gives 600 - 40 + 8 = 568. Its height uses the whole top padding, not half.
			rightFocusPos[0] = (int) (pos[0] + lv_third.getPaddingLeft() - focusViewBorderWidth);
			rightFocusPos[1] =  (int)(pos[1] + lv_third.getPaddingTop() - focusViewBorderWidth);
			rightFocusWidth =  (int)(lv_third.getWidth() - lv_third.getPaddingLeft()
					- lv_third.getPaddingRight() + focusViewBorderWidth * 2);
			rightFocusHeight =  (int)(lv_third.getPaddingTop()
					- lv_third.getDividerHeight() + focusViewBorderWidth * 2);
			LogUtils.d(TAG, "[onLayoutChange] right focus pos x:"
					+ rightFocusPos[0] + "  y:" + rightFocusPos[1]
					+ "  width:" + rightFocusWidth + "  height:"
					+ rightFocusHeight);

		}

	}
	
	/**
	 * Makes sure the overlay is placed only on the first draw.
	 */
	private boolean initFocus = true;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (initFocus) {
			initFocus();
			initFocus = false;
		}

	}

	private void initFocus() {
		// Posted to mFv so it runs after the current drawing pass. It uses the same rectangles and
		// adapter flags as moveFocus, with the else branch covering column 2, and then makes the
		// overlay visible.
		mFv.post(new Runnable() {
			@Override
			public void run() {
				if (mHoriPos == 0) {
					mFv.setTranslationX(leftFocusPos[0]);
					mFv.setTranslationY(leftFocusPos[1]);
					mFv.getLayoutParams().width = leftFocusWidth;
					mFv.getLayoutParams().height = leftFocusHeight;
					((VideoImageTitleAdapter) adapter3).setSelected(false);
					((WordIndexAdapter) adapter2).setSelected(false);
					((WordIndexAdapter) adapter1).setSelected(true);

				}

				else if (mHoriPos == 1) {
					mFv.setTranslationX(middleFocusPos[0]);
					mFv.setTranslationY(middleFocusPos[1]);
					mFv.getLayoutParams().width = middleFocusWidth;
					mFv.getLayoutParams().height = middleFocusHeight;
					((VideoImageTitleAdapter) adapter3).setSelected(false);
					((WordIndexAdapter) adapter2).setSelected(true);
					((WordIndexAdapter) adapter1).setSelected(true);
				}

				else {
					mFv.setTranslationX(rightFocusPos[0]);
					mFv.setTranslationY(rightFocusPos[1]);
					mFv.getLayoutParams().width = rightFocusWidth;
					mFv.getLayoutParams().height = rightFocusHeight;
					((VideoImageTitleAdapter) adapter3).setSelected(true);
					((WordIndexAdapter) adapter2).setSelected(true);
					((WordIndexAdapter) adapter1).setSelected(true);
					
				}
				mFv.setLayoutParams(mFv.getLayoutParams());
				mFv.setVisibility(VISIBLE);
			}
		});

	}

	@Override
	public void movieFocus(int viewPos) {
		
		
	}

}
