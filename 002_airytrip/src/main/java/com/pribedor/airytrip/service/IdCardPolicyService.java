package com.pribedor.airytrip.service;

import com.pribedor.airytrip.pojo.idCard.IdCardPolicy;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicyBatchDelete;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicyBatchUpdateStatus;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicySearchRequest;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicySearchResponse;

import java.util.List;

import org.springframework.dao.DuplicateKeyException;

/**
 * DuplicateKeyException is an unchecked Spring exception, so the throws clauses below document it
 * without forcing callers to catch it. Unlike most siblings, this interface does not extend
 * IService.
 */
public interface IdCardPolicyService {
    /**
     * 证件政策新增;不存在数据进行新增
     * @param policy 证件政策对象
     * @return 是否新增成功
     */
    boolean insertIdCard(IdCardPolicy policy)throws DuplicateKeyException;
    /**
     * 证件政策更新;新旧散客数据互斥，调整线路后续若存在相同数据则失败
     * @param policy 证件政策对象
     */
    boolean updateIdCard(IdCardPolicy policy)throws DuplicateKeyException;
    /**
     * 分页查询生效中的证件政策数据
     * @param request 分页相关参数
     * @return 证件政策的分页查询列表数据
     */
    IdCardPolicySearchResponse findIdCard(IdCardPolicySearchRequest request);
    /**
     * 查询所有生效的证件政策
     * @return 证件政策的list列表数据
     */
    List<IdCardPolicy> findEnable();

    /**
     * 证件政策状态批量更新
     *
     * @param request 要更新状态的主键ID
     * @return 是否更新成功
     */
    boolean updateStatusByBatch(IdCardPolicyBatchUpdateStatus request) throws DuplicateKeyException;

    /**
     * 证件政策批量删除
     *
     * @param request 删除数据主键ID
     * @return 是否删除成功
     */
    boolean deleteByBatch(IdCardPolicyBatchDelete request);
}
