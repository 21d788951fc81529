package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * One telemetry point of a device. The presenter only passes the list on to its view, and no code
 * reads a member yet, so the bean declares none.
 */
public class SpTelemeterDeviceMsgBean {
}
