package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * One telemetry point of a device. SPCommunicationActivity shows it in the same rows as a remote
 * signalling point, so it has the same String fields: name, value and realDgtTime (the time of the
 * real-time value).
 */
public class SpTelemeterDeviceMsgBean extends SpCommunicationDeviceMsgBean {
}
