/*
 * Drives the goods code routes save, findlist, forbidden and bind over HTTP and checks the stored
 * code through IGoodsCodeLogic. The main test follows one code through its life: it is created
 * with only a batch, updated with a product batch code, set to state 2, bound to a product, and
 * then read back in a list view. Along the way it checks that a second org can neither see nor
 * change the code. The other test covers missing fields, unknown codes and products, and missing
 * tokens, and it ends by checking that only the single code it made exists and is still unstated.
 */
package com.lanrotro.goodsqrcode.goodscode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.lanrotro.goodsqrcode.app.AppTestSupport;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeEntity;
import com.lanrotro.goodsqrcode.module.goodscode.entity.GoodsCodeProductEntity;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeLogic;
import com.lanrotro.goodsqrcode.module.goodscode.logic.IGoodsCodeProductLogic;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

import org.junit.Test;

/** /goodsqrcode/goodscode: save (new, update), findlist, forbidden, bind. */
public class GoodsCodeRouteTest {

    /**
     * A new instance is created for each test method, so each test works in its own org.
     */
    private final long orgId = System.nanoTime() % 1000000000;

    /**
     * Codes are matched on corpId, not orgId, and the route's orgId ends up in that field.
     */
    private static List<GoodsCodeEntity> rows(long orgId) throws Exception {
        return AppTestSupport.boot().getInstance(IGoodsCodeLogic.class)
                .findWhere(GoodsCodeEntity.class, Wheres.where().equal("corpId", orgId), null, null);
    }

    @Test
    public void saveUpdateFindForbidAndBind() throws Exception {
        String token = AppTestSupport.login(orgId);
        String scope = "\"orgId\":" + orgId + ",\"orgType\":1";
        // The body has no code, and the route still creates a row. Its code is generated with 32
        // characters, as the check below expects.
        JSONObject r = AppTestSupport.post("/goodsqrcode/goodscode/save", token, "{" + scope + ",\"batch\":\"b1\"}");
        assertEquals("保存成功", r.getString("msg"));
        GoodsCodeEntity row = rows(orgId).get(0);
        assertEquals(32, row.getCode().length());
        assertEquals("b1", row.getBatch());

        // The update sends both the id and the code, and it changes only productBatchCode.
        r = AppTestSupport.post("/goodsqrcode/goodscode/save", token,
                "{" + scope + ",\"id\":" + row.getId() + ",\"code\":\"" + row.getCode() + "\",\"productBatchCode\":\"pb7\"}");
        assertEquals(0L, r.getLongValue("code"));
        assertEquals("pb7", AppTestSupport.boot().getInstance(IGoodsCodeLogic.class).getCodeFromDb(row.getCode()).getProductBatchCode());

        r = AppTestSupport.post("/goodsqrcode/goodscode/forbidden", token, "{" + scope + ",\"code\":\"" + row.getCode() + "\",\"nstate\":2}");
        assertEquals("操作成功", r.getString("msg"));
        assertEquals(Integer.valueOf(2), AppTestSupport.boot().getInstance(IGoodsCodeLogic.class).getCodeFromDb(row.getCode()).getNstate());

        // The product is saved straight through the logic layer, so that bind has an existing
        // product code "P" + orgId to point at.
        GoodsCodeProductEntity product = new GoodsCodeProductEntity();
        product.setOrgId(orgId);
        product.setOrgType(1);
        product.setCode("P" + orgId);
        product.setName("green tea");
        AppTestSupport.boot().getInstance(IGoodsCodeProductLogic.class).save(product);
        r = AppTestSupport.post("/goodsqrcode/goodscode/bind", token,
                "{" + scope + ",\"code\":\"" + row.getCode() + "\",\"productCode\":\"P" + orgId + "\"}");
        assertEquals("操作成功", r.getString("msg"));
        assertEquals("P" + orgId, AppTestSupport.boot().getInstance(IGoodsCodeLogic.class).getCodeFromDb(row.getCode()).getProductCode());

        // a user of another org neither finds, forbids nor rebinds the code
        long other = orgId + 1;
        String otherToken = AppTestSupport.login(other);
        String otherScope = "\"orgId\":" + other + ",\"orgType\":1,\"code\":\"" + row.getCode() + "\"";
        // Clearing the id lets the same entity be saved again under the other org. That gives the
        // other org a product with the same code, so its bind can fail only because it does not
        // own the code.
        product.setId(null);
        product.setOrgId(other);
        AppTestSupport.boot().getInstance(IGoodsCodeProductLogic.class).save(product);
        // The other org's findlist for this exact code counts 0.
        assertEquals(0L, AppTestSupport.post("/goodsqrcode/goodscode/findlist", otherToken, "{" + otherScope + "}").getLongValue("count"));
        // The other org asks for state 3. The later owner check still reads state 2, which shows
        // the change was not applied.
        assertEquals("二维码不存在", AppTestSupport.post("/goodsqrcode/goodscode/forbidden", otherToken, "{" + otherScope + ",\"nstate\":3}").getString("msg"));
        assertEquals("二维码不存在", AppTestSupport.post("/goodsqrcode/goodscode/bind", otherToken,
                "{" + otherScope + ",\"productCode\":\"P" + orgId + "\"}").getString("msg"));

        r = AppTestSupport.post("/goodsqrcode/goodscode/findlist", token, "{" + scope + ",\"code\":\"" + row.getCode() + "\"}");
        assertEquals(1L, r.getLongValue("count"));
        JSONObject view = r.getJSONArray("data").getJSONObject(0);
        // The list view reflects every earlier step: state 2 from forbidden, pb7 from the update,
        // and the bound product's name under productView.
        assertEquals(2, view.getIntValue("nstate"));
        assertEquals("pb7", view.getString("productBatchCode"));
        assertEquals("green tea", view.getJSONObject("productView").getString("name"));
    }

    @Test
    public void missingFieldsUnknownCodeUnknownProductAndNoToken() throws Exception {
        String token = AppTestSupport.login(orgId);
        String scope = "\"orgId\":" + orgId + ",\"orgType\":1";
        // The body has no orgId, and the route answers with the data-error message.
        assertEquals("数据错误", AppTestSupport.post("/goodsqrcode/goodscode/save", token, "{\"orgType\":1}").getString("msg"));
        assertEquals("二维码不存在", AppTestSupport.post("/goodsqrcode/goodscode/save", token, "{" + scope + ",\"code\":\"nocode\"}").getString("msg"));
        // findlist with only org and type, and no code, is a parameter error.
        assertEquals("参数错误", AppTestSupport.post("/goodsqrcode/goodscode/findlist", token, "{" + scope + "}").getString("msg"));
        // forbidden without nstate is a data error, which is checked before whether the code
        // exists.
        assertEquals("数据错误", AppTestSupport.post("/goodsqrcode/goodscode/forbidden", token, "{" + scope + ",\"code\":\"x\"}").getString("msg"));
        assertEquals("二维码不存在", AppTestSupport.post("/goodsqrcode/goodscode/forbidden", token,
                "{" + scope + ",\"code\":\"nocode\",\"nstate\":1}").getString("msg"));
        assertEquals("二维码不存在", AppTestSupport.post("/goodsqrcode/goodscode/bind", token,
                "{" + scope + ",\"code\":\"nocode\",\"productCode\":\"p\"}").getString("msg"));

        // This save creates the code that the bind and token checks below need.
        AppTestSupport.post("/goodsqrcode/goodscode/save", token, "{" + scope + "}");
        String code = rows(orgId).get(0).getCode();
        // The code exists but product "nope" does not, so the route answers -1 and the
        // product-not-found message.
        JSONObject r = AppTestSupport.post("/goodsqrcode/goodscode/bind", token, "{" + scope + ",\"code\":\"" + code + "\",\"productCode\":\"nope\"}");
        assertEquals(-1L, r.getLongValue("code"));
        assertEquals("商品不存在", r.getString("msg"));

        // A single body holds the fields of all four routes, so each route would get past its
        // field checks, and only the token decides the result.
        String body = "{" + scope + ",\"code\":\"" + code + "\",\"nstate\":3,\"productCode\":\"nope\"}";
        for (String t : new String[] {null, "no-such-token"}) {
            for (String route : new String[] {"save", "findlist", "forbidden", "bind"}) {
                assertEquals(-100000L, AppTestSupport.post("/goodsqrcode/goodscode/" + route, t, body).getLongValue("code"));
            }
        }
        // There is still exactly one row, and its state is still null. So no tokenless call
        // created a code or applied state 3.
        assertEquals(1, rows(orgId).size());
        assertNull(rows(orgId).get(0).getNstate());
    }
}
