package com.yucheng.ycbtsdk.bean;

/** Stand-in for the band SDK's ECG diagnosis, as stubs/band.json gives it under ecg.diagnosis. */
public class AIDataBean {
    public short heart;
    public int qrstype;
    public Boolean is_atrial_fibrillation;
}
