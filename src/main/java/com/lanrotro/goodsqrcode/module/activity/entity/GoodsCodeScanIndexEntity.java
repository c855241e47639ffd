/*
 * JPA entity for table t_goodscode_scan_index that ties a product class to the redirect addresses
 * used when a goods code is scanned. Column mappings are declared on the getters rather than on
 * the fields. Each new property therefore needs its @Column on the getter.
 * GoodsCodeScanIndexLogicImpl caches these rows in memory keyed by productClassId.
 */
package com.lanrotro.goodsqrcode.module.activity.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_goodscode_scan_index")
public class GoodsCodeScanIndexEntity extends AutoIdEntity {

    /**
     * Mapped through getCorpId to column corp_id, with no length because it is numeric.
     */
    private Long corpId;

    private String weixinId;

    /**
     * 分类id
     */
    private Long productClassId;
    /**
     * 跳转地址，最新活动首页
     */
    private String indexURL;

    /**
     * 异常扫码提示跳转
     */
    private String errorURL;

    @Column(name = "weixin_id",length = 64)
    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    /**
     * URL columns allow 255 characters and weixin_id allows 64, so longer values must be shortened
     * before saving.
     */
    @Column(name = "index_url", length = 255)
    public String getIndexURL() {
        return indexURL;
    }

    public void setIndexURL(String indexURL) {
        this.indexURL = indexURL;
    }

    @Column(name = "error_url" ,length = 255)
    public String getErrorURL() {
        return errorURL;
    }

    public void setErrorURL(String errorURL) {
        this.errorURL = errorURL;
    }

    @Column(name = "corp_id")
    public Long getCorpId() {
        return corpId;
    }

    public void setCorpId(Long corpId) {
        this.corpId = corpId;
    }

    /**
     * GoodsCodeScanIndexLogicImpl uses this value as its cache key, so rows sharing a product
     * class overwrite each other there.
     */
    @Column(name = "product_class_id")
    public Long getProductClassId() {
        return productClassId;
    }

    public void setProductClassId(Long productClassId) {
        this.productClassId = productClassId;
    }
}
