/*
 * Turns a GameScheduleBean from a request into a GameSchedule and reports the result to a
 * GameScheduleCallback. onSuccess hands the bean to loadSchedule, which converts it on an io
 * thread and delivers results on the main thread. Afterwards it stores the games map and updates
 * the game channels in the database on BackgroundExecutor. Every path that yields no games ends in
 * onEmpty, while a request failure goes to onFailure.
 */
package com.ixraren.tvsports.server;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.GameScheduleBean;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.ixraren.tvsports.model.schedule.GameScheduleUtil;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class ScheduleDataCallback extends BaseCallback<GameScheduleBean> {

	private Context context;
	private GameScheduleCallback callback;
	/**
	 * Holds only the latest load; a second loadSchedule overwrites it, so cancel disposes only
	 * that one.
	 */
	private Disposable subscription;

	public ScheduleDataCallback(Context context, GameScheduleCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void loadSchedule(final GameScheduleBean bean, final Date serverDate) {
		if (bean != null) {
			// A time pad of zero triggers an NTP sync before the conversion starts.
			if (AppCache.getTimePad() == 0) {
				AppCache.syncNtpTime(null);
			}
			subscription = Observable.create(new ObservableOnSubscribe<GameSchedule>() {
				@Override
				public void subscribe(ObservableEmitter<GameSchedule> emitter) throws Exception {
					emitter.onNext(GameSchedule.fromGameScheduleBean(bean));
				}
			})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<GameSchedule>() {
						@Override
						public void accept(final GameSchedule schedule) throws Exception {
							// A non-null list, even an empty one, still reaches onGamesMapLoaded
							// after onGamesLoaded or onEmpty; a null schedule or list gets onEmpty
							// alone.
							if (schedule != null && schedule.getList() != null) {
								final ArrayMap<String, List<GameItem>> gamesMap = schedule.getGamesMap();
								if (schedule.getList().size() > 0) {
									callback.onGamesLoaded(schedule.getList());
								} else {
									callback.onEmpty();
								}
								callback.onGamesMapLoaded(gamesMap);
								// Storage runs off the main thread after the callbacks have been
								// told, so the callbacks do not wait on the database.
								BackgroundExecutor.execute(new Runnable() {
									@Override
									public void run() {
										GameScheduleUtil.getInstance().putAllData(gamesMap);
										GamesDatabaseHelper.getInstance(context).updateGameChannels(schedule.getList());
									}
								});
							} else {
								callback.onEmpty();
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							// A conversion error is reported as empty, not as a failure.
							callback.onEmpty();
						}
					});
		} else {
			callback.onEmpty();
		}
	}

	@Override
	public void onSuccess(GameScheduleBean data, Date serverDate) {
		loadSchedule(data, serverDate);
	}

	@Override
	public void onFail(ErrorResponseModel errorResponse) {
		callback.onFailure();
	}

	public void cancel() {
		if (subscription != null && !subscription.isDisposed()) {
			subscription.dispose();
		}
	}

}
