/*
 * Empty reply type for a register auth code request; only BaseModel fields apply.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;

public class RegisterAuthCodeModel extends BaseModel {
}
