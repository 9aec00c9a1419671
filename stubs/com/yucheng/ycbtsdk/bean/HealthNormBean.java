package com.yucheng.ycbtsdk.bean;

/** Stand-in for the band SDK's health indices after an ECG, as stubs/band.json gives them under ecg.norm. */
public class HealthNormBean {
    public int flag;
    public float heavyLoad;
    public float pressure;
    public float body;
    public float hrvNorm;
    public float sympatheticParasympathetic;
    public int respiratoryRate;
}
