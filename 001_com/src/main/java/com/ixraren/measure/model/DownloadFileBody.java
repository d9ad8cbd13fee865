/*
 * Holds the measurements for one downloaded test file. They are filled in through the constructor
 * and later serialised by MeasureUploadBody.toJson or printed by toString. Timings, speed and
 * error_code are floats, and sizes are longs. name is not set by the constructor and is left out
 * of both toString and the upload JSON.
 */
package com.ixraren.measure.model;

import com.ixraren.measure.util.CharUtils;

/**
 * Title: 下载测速数据实体类
 * Description: 参考MEASURE_UPLOAD_BODY中download_files项，可能有多项
 */
@SuppressWarnings("unused")
public class DownloadFileBody {
	/**
	 * 文件所在测速服务器（源站）的地址
	 */
	public String file_url;
	/**
	 * 文件的大小
	 */
	public long file_size;
	/**
	 * 测速文件的运营商（移动，联通，电信）
	 */
	public String file_isp;
	/**
	 * 测速时客户端从真正连接开始到当前时刻已下载的数据量
	 */
	public long download_size;
	/**
	 * 测速时客户机DNS解析的结果
	 */
	public String connect_ip;
	/**
	 * 错误码，测速成功为0
	 */
	public float error_code;
	/**
	 * 测速过程中的域名解析耗时
	 */
	public float dns_duration;
	/**
	 * 测速过程中的TCP连接耗时
	 */
	public float connect_duration;
	/**
	 * 测速过程中的连接后等待服务器响应时间
	 */
	public float wait_duration;
	/**
	 * 测速过程中从接收第一包数据到测速完成耗时
	 */
	public float download_duration;
	/**
	 * 下载速度
	 */
	public float download_speed;
	/**
	 * 测速总耗时
	 */
	public float total_duration;
	/**
	 * 测的文件名字
	 */
	public String name;

	/**
	 * Takes twelve positional arguments, eight of them consecutive floats, so swapping two timing
	 * arguments still compiles and stores each value in the wrong field; callers must keep this
	 * exact order.
	 */
	public DownloadFileBody(String file_url,
	                        long file_size, String file_isp,
	                        long download_size, String connect_ip,
	                        float error_code, float dns_duration,
	                        float connect_duration, float wait_duration,
	                        float download_duration, float download_speed,
	                        float total_duration) {
		super();
		this.file_url = file_url;
		this.file_size = file_size;
		this.file_isp = file_isp;
		this.download_size = download_size;
		this.connect_ip = connect_ip;
		this.error_code = error_code;
		this.dns_duration = dns_duration;
		this.connect_duration = connect_duration;
		this.wait_duration = wait_duration;
		this.download_duration = download_duration;
		this.download_speed = download_speed;
		this.total_duration = total_duration;
	}

	@Override
	public String toString() {
		// Only file_url and connect_ip are wrapped in single quotes; file_isp and error_code print
		// raw, while every duration and the speed go through CharUtils.formatFloat. name is not
		// printed.
		return "{" + "file_url=\'" + file_url + '\'' + ", file_size="
				+ file_size + ", file_isp=" + file_isp + ", download_size="
				+ download_size + ", connect_ip=\'" + connect_ip + '\''
				+ ", error_code=" + error_code + ", dns_duration="
				+ CharUtils.formatFloat(dns_duration) + ", connect_duration=" + CharUtils.formatFloat(connect_duration)
				+ ", wait_duration=" + CharUtils.formatFloat(wait_duration)
				+ ", download_duration=" + CharUtils.formatFloat(download_duration) + ", download_speed="
				+ CharUtils.formatFloat(download_speed) + ", total_duration="
				+ CharUtils.formatFloat(total_duration) + '}';
	}

}
