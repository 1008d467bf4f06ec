package com.zeus.sdk.ad.base;

// listener of the exit ad (a native ad); the UC channel has none to report
public interface IExitAdListener {
}
