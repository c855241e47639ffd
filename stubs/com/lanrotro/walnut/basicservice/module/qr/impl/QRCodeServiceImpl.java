/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice): the QR-code service (the project calls no member). */
package com.lanrotro.walnut.basicservice.module.qr.impl;

import com.lanrotro.walnut.basicservice.module.qr.IQRCodeService;

public class QRCodeServiceImpl implements IQRCodeService {
}
