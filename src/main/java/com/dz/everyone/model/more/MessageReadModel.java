package com.dz.everyone.model.more;

import com.dz.everyone.model.BaseModel;

/**
 * 读取信息
 */
public class MessageReadModel extends BaseModel {
}
