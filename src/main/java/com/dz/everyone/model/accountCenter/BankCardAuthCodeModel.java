/*
 * Empty reply type for a bank card auth code request; it carries only what BaseModel declares.
 */
package com.dz.everyone.model.accountCenter;

import com.dz.everyone.model.BaseModel;

public class BankCardAuthCodeModel extends BaseModel {
}
