/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not rebuilt): no ad request is
 * ever sent and no ad ever loads. Names are the ones the app's callers use.
 */
package com.google.android.gms.ads.reward;

/**
 * Rewarded-video events, with the names EditFragment implements: a(reward) the user earned the
 * reward, b_(errorCode) the ad failed to load; A_(), B_(), C_(), c(), e() and f() are the ad's
 * other moments (loaded, opened, started, closed, left the app, completed). The stand-in never
 * raises any.
 */
public interface d {
    void a(b reward);

    void b_(int errorCode);

    void A_();

    void B_();

    void C_();

    void c();

    void e();

    void f();
}
