/*
 * Row holder for a channel carousel list: each row shows a channel title and a program title
 * loaded from ProgramDatabase, and clicking selects the row's channel and plays it in the shared
 * carousel video view. Selection lives in the CarouselAdapter, while focus targets and the last
 * focused row go into static BrandResource fields. Play-icon animation and text colours are
 * recomputed from the selected position and this row's focus on bind and on each focus change.
 * delayClick drives the same click path programmatically.
 */
package com.ixraren.tvsports.home.holder;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.home.adapter.CarouselAdapter;
import com.ixraren.tvsports.home.weight.BlockLayout;
import com.sn.ott.cinema.BaseLoaderVH;
import com.sn.ott.cinema.db.ProgramDatabase;
import com.sn.ott.cinema.model.CategoryModel;
import com.sn.ott.cinema.model.ProgramModel;
import com.sn.ott.support.utils.They;

public class CarouselVH extends BaseLoaderVH<CategoryModel> {
    /**
     * Static colours shared by all rows: focused text always uses mFocusedColor, otherwise the
     * selected row uses mSelectedColor and other rows the normal title and content colours.
     */
    public static int mFocusedColor = Color.parseColor("#000000");
    public static int mSelectedColor = Color.parseColor("#FFD213");
    public static int mNormalTitleColor = Color.parseColor("#F2F2F2");
    public static int mNormalContentColor = Color.parseColor("#80FFFFFF");

    /**
     * Identity marker put in the item's tag by delayClick so onClick can tell a programmatic click
     * from a user click.
     */
    private static Object AUTO_CLICK_TAG = new Object();
    private static int ID = 11111;
    private ProgramModel programModel;
    private BlockLayout itemLayout;
    private TextView carouselTitle;
    private TextView programTitle;
    private ImageView imageView;
    private CarouselAdapter mAdapter;

    public CarouselVH(CarouselAdapter adapter, @NonNull View itemView, LoaderManager loaderManager) {
        super(adapter.getContext(), itemView, loaderManager);
        itemLayout = (BlockLayout) itemView;
        mAdapter = adapter;
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemLayout.setNextFocusRightId(BrandResource.carouselVideo.getId());
        imageView = (ImageView) itemView.findViewById(R.id.play_icon);

        carouselTitle = (TextView) itemView.findViewById(R.id.carousel_title);
        programTitle = (TextView) itemView.findViewById(R.id.program_title);

        itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                BrandResource.CAROUSEL_LAST_FOCUS = mPosition;
                if (BrandResource.carouselVideo != null) {
                    // Pointing the video view's left focus at this row lets focus move from the
                    // video back to the last focused row.
                    BrandResource.carouselVideo.setNextFocusLeftId(v.getId());
                }

                doGifStatus();
                doTextStatus();
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the selection path for programmatic clicks, for a row other than the
                // selected one, or when no video view exists; a user click on the already selected
                // row with a video view present goes full screen instead.
                if (v.getTag() == AUTO_CLICK_TAG || mAdapter.getSelectPosition() != mPosition || BrandResource.carouselVideo == null) {
                    v.setTag(null);
                    int selectPosition = mAdapter.getSelectPosition();
                    // With row 2 selected, clicking row 5 selects 5, redraws rows 2 and 5 and
                    // plays row 5's channel; a programmatic click on the selected row changes
                    // nothing. A previous position below 0 means nothing was selected, so only
                    // this row is redrawn.
                    if (selectPosition != mPosition) {
                        mAdapter.setSelectPosition(mPosition);
                        if (selectPosition >= 0) {
                            mAdapter.notifyItemChanged(selectPosition);
                        }
                        mAdapter.notifyItemChanged(mPosition);
                        mAdapter.selectChannel(mModel.getId());
                        BrandResource.CAROUSEL_LAST_FOCUS = mPosition;
                        BrandResource.carouselVideo.setSelected(true);
                        // Uses the program title from the last load, or an empty string if none
                        // has arrived yet.
                        BrandResource.carouselVideo.play(mModel.getId(), mModel.getTitle(), programModel != null ? programModel.getContentDisplayTitle() : "");
                    }
                } else {
                    BrandResource.carouselVideo.full();
                }
            }
        });


    }

    @Override
    public int getLoaderId() {
        // One loader id per adapter position: position 0 uses 10501, position 3 uses 10504.
        return mPosition + 10500 + 1;
    }

    @Override
    public void onBind(int position, CategoryModel categoryModel) {
        super.onBind(position, categoryModel);
        carouselTitle.setText(categoryModel.getTitle());
        itemLayout.setPosition(mPosition);

        doGifStatus();
        doTextStatus();

        // Only the first row sends focus up to the category view; other rows get 0.
        itemLayout.setNextFocusUpId(mPosition == 0 ? BrandResource.categoryView.getId() : 0);
    }

    /**
     * Only the selected row shows the animated play icon, dark when the row has focus and yellow
     * otherwise; other rows clear the image and turn INVISIBLE, so the row keeps its layout space.
     */
    private void doGifStatus() {
        if (mAdapter.getSelectPosition() == mPosition) {
            imageView.setVisibility(View.VISIBLE);
            int resId = itemView.hasFocus() ? R.drawable.play_dark_gif_30 : R.drawable.play_yellow_gif_30;
            Glide.with(mContext).load(resId).asGif().into(imageView);
        } else {
            imageView.setImageResource(0);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    private void doTextStatus() {
        if (mAdapter.getSelectPosition() == mPosition) {
            carouselTitle.setTextColor(itemView.hasFocus() ? mFocusedColor : mSelectedColor);
            programTitle.setTextColor(itemView.hasFocus() ? mFocusedColor : mSelectedColor);
        } else {
            carouselTitle.setTextColor(itemView.hasFocus() ? mFocusedColor : mNormalTitleColor);
            programTitle.setTextColor(itemView.hasFocus() ? mFocusedColor : mNormalContentColor);
        }
    }

    private void bindProgram(ProgramModel program) {
        // Replaces the program only for the first load or when id, channel id or content id
        // differs, so repeated loads of the same program do not rewrite the title.
        if (programModel == null || programModel.getId() != program.getId() || !They.areEquals(this.programModel.getChannelId(), program.getChannelId()) || !They.areEquals(this.programModel.getContentId(), program.getContentId())) {
            this.programModel = program;
            if (programModel != null) {
                programTitle.setText(programModel.getContentDisplayTitle());
            }
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new ProgramDatabase(mContext).getCursorLoader(mModel.getId());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (data.getCount() > 0) {
            if (data.moveToFirst()) {
                ProgramModel model = ProgramModel.from(data);
                bindProgram(model);
            }
        }
    }


    public void delayClick() {
        // Posting defers focus and click to the view's message queue; the tag forces the selection
        // path in onClick, so a delayed click never switches the video to full screen.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                itemView.setTag(AUTO_CLICK_TAG);
                itemView.requestFocus();
                itemView.performClick();
                if (BrandResource.categoryView.isSelectedCarousel())
                    BrandResource.categoryView.onVHFocusLost(null);
            }
        });
    }
}
