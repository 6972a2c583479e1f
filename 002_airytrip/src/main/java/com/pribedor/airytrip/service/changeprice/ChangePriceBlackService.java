package com.pribedor.airytrip.service.changeprice;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.changeprice.req.ChangePriceBlackPageReq;
import com.pribedor.airytrip.changeprice.resp.ChangePriceBlackExcel;
import com.pribedor.airytrip.changeprice.resp.ChangePriceBlackResp;
import com.pribedor.airytrip.data.changeprice.ChangePriceBlack;

import java.util.List;

/**
 * Extends MyBatis-Plus IService, so generic CRUD on ChangePriceBlack comes with it. Paging returns
 * PageHelper's PageInfo rather than a MyBatis-Plus Page, and one request type drives both the
 * paged query and the unpaged list.
 */
public interface ChangePriceBlackService extends IService<ChangePriceBlack> {
    /**
     * 黑名单分页查询
     *
     * @param qo 查询条件
     * @return 查询结果
     */
    PageInfo<ChangePriceBlackResp> pageByCondition(ChangePriceBlackPageReq qo);

    /**
     * 开启关闭
     *
     * @param ids    ids
     * @param status 状态
     * @return 修改结果
     */
    int updateOnOff(List<Long> ids, Integer status);

    /**
     * 黑名单列表查询
     *
     * @param qo 查询对象
     * @return 查询结果
     */
    List<ChangePriceBlackExcel> listByCondition(ChangePriceBlackPageReq qo);
}
