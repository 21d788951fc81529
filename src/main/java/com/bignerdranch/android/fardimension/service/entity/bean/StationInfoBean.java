package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * Details of the station the user is logged in to. The presenter only hands the bean to its view,
 * and no code reads a member yet, so the bean declares none.
 */
public class StationInfoBean {
}
