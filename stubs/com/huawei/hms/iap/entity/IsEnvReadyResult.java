// Stand-in for the Huawei Mobile Services SDK: billing is ready.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
