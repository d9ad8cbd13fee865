/*
 * Checks that the carousel program list beans survive a Parcel round trip, as they would inside an
 * Intent. roundTrip writes a bean, rewinds the parcel and rebuilds the bean with its CREATOR. Two
 * forms are checked with the same one-program list: the per-channel list form and the OTT form,
 * which holds a single DataBean.
 */
package com.ixraren.protocols.databean.epg.bean;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarouselBeansParcelTest {

	private static <T> T roundTrip(android.os.Parcelable bean, android.os.Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		try {
			bean.writeToParcel(parcel, 0);
			// Without rewinding, createFromParcel would start reading at the end of what was
			// written and get nothing back.
			parcel.setDataPosition(0);
			return creator.createFromParcel(parcel);
		} finally {
			// The bean is already rebuilt when the return value is computed, so the parcel can go
			// back to the pool in the finally clause.
			parcel.recycle();
		}
	}

	/** Carousel program lists keep their channels and programs across a Parcel, as in an Intent. */
	@Test
	public void programListsCrossAParcel() {
		SimpleVideoBean<String> program = new SimpleVideoBean<String>();
		program.title = "Morning match";
		List<SimpleVideoBean> programs = new ArrayList<SimpleVideoBean>(Collections.singletonList(program));

		CarouselProgramListBean.DataBean channel = new CarouselProgramListBean.DataBean();
		channel.setStation_id(21);
		channel.setList(programs);
		CarouselProgramListBean list = new CarouselProgramListBean();
		list.setData(new ArrayList<CarouselProgramListBean.DataBean>(Collections.singletonList(channel)));
		CarouselProgramListBean back = roundTrip(list, CarouselProgramListBean.CREATOR);
		assertEquals(21, back.getData().get(0).getStation_id());
		assertEquals("Morning match", back.getData().get(0).getList().get(0).title);

		OTTCarouselProgramListBean.DataBean ottChannel = new OTTCarouselProgramListBean.DataBean();
		ottChannel.setList(programs);
		OTTCarouselProgramListBean ottList = new OTTCarouselProgramListBean();
		ottList.setData(ottChannel);
		assertEquals("Morning match", roundTrip(ottList, OTTCarouselProgramListBean.CREATOR).getData().getList().get(0).title);
	}
}
