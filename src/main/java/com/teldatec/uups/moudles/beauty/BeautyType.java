/*
 * Lists six beauty kinds, with second variants of MeiBai and HongRun, plus None.
 */
package com.teldatec.uups.moudles.beauty;

public enum BeautyType {
    MeiBai,
    MeiBai2,
    MoPi,
    HongRun,
    HongRun2,
    None
}
