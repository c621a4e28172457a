/*
 * Models the data of a VIP center response as nested mutable holders, in which MineVipCenterData
 * groups the member rights list, a service description, the card package lists and the expiry
 * text. Every field is nullable and starts as null, except openStatus, so callers must null-check
 * each level before reading it. Each class overrides toString to print its fields for logging.
 */
package com.bratador.mine.bean

import com.bratador.base.comm.mod.response.CommonResponse
import java.io.Serializable

/**
 * Adds only the data payload; any status fields come from CommonResponse.
 */
class MineVipCenterResponse : CommonResponse() {
    var data: MineVipCenterData? = null

    override fun toString(): String {
        return "MineVipCenterResponse(data=$data)"
    }


    /**
     * All properties are var with defaults, so the class has a no-arg constructor and can be
     * filled in field by field.
     */
    class MineVipCenterData {
        var productMemberCardRightsLists: List<CardRightsLists>? = null  //会员权益列表
        var serviceDescriptionObjResponse: ServiceDescriptionObjResponse? = null  //服务说明
        var productMemberCardListResponse: ProductMemberCardListResponse? = null //会员套餐列表
        var contactTime: String? = null //到期日期
        var expiredTitle: String? = null  //过期标题
        override fun toString(): String {
            return "MineVipCenterData(productMemberCardRightsLists=$productMemberCardRightsLists, serviceDescriptionObjResponse=$serviceDescriptionObjResponse, productMemberCardListResponse=$productMemberCardListResponse, contactTime=$contactTime, expiredTitle=$expiredTitle)"
        }
    }

    /**
     * Implements Serializable with only String fields, so a single rights item can go through Java
     * serialization on its own, unlike MineVipCenterData, which does not implement it.
     */
    class CardRightsLists : Serializable {
        var contentPic: String? = null
        var icon: String? = null
        var headPic: String? = null
        var name: String? = null
        var rightsId: String? = null
        var content: String? = null
        override fun toString(): String {
            return "CardRightsLists(contentPic=$contentPic, icon=$icon, headPic=$headPic, name=$name, rightsId=$rightsId, content=$content)"
        }

    }

    class ServiceDescriptionObjResponse {
        /**
         * Defaults to "0" rather than null, so a response that lacks this field reads as
         * collapsed.
         */
        var openStatus: String? = "0"  //是否展开(0=收起,1=展开)
        var title: String? = null //标题
        var content: String? = null //内容
        var descId: String? = null //服务说明id
        override fun toString(): String {
            return "ServiceDescriptionObjResponse(openStatus=$openStatus, title=$title, content=$content, descId=$descId)"
        }
    }

    class ProductMemberCardListResponse {
        /**
         * Products and SKUs come as two separate lists, and nothing in this class links an SKU to
         * its product.
         */
        var productListResponseList: List<ProductListResponseList>? = null  //产品套餐列表
        var productSkuListResponses: List<ProductSkuListResponses>? = null  //套餐列表
        override fun toString(): String {
            return "ProductMemberCardListResponse(productListResponseList=$productListResponseList, productSkuListResponses=$productSkuListResponses)"
        }

        class ProductListResponseList {
            var name: String? = null   //产品名称
            var productId: String? = null   //产品id
            var securityDepositAmount: String? = null  //押金金额
            /**
             * A string flag, so compare it with "1" or "0" as text, not as a number.
             */
            var securityDepositStatus: String? = null  //是否需要缴纳押金(1需要，0不需要)
            override fun toString(): String {
                return "ProductListResponseList(name=$name, productId=$productId, securityDepositAmount=$securityDepositAmount)"
            }

        }

        //套餐
        class ProductSkuListResponses {
            var serviceTime: String? = null   //服务时长(天)，2=7天
            var skuProductName: String? = null  //套餐名称
            var productSkuId: String? = null  //套餐id
            var price: String? = null  //套餐价格
            /**
             * Also a string flag, and nothing here stops more than one SKU from being marked as
             * the default.
             */
            var defaultSelection: String? = null  //是否默认选项(0否,1是)
            var activitiesType: String? = null  //活动类型;无为空 1:限时免费 2:会员减免
            /**
             * Prices are strings, so they must be parsed before any arithmetic.
             */
            var promotionPrice: String? = null  //活动得价格 (activitiesType为1时,为0;为2时,为会员减免后的价格)
            override fun toString(): String {
                return "ProductSkuListResponses(serviceTime=$serviceTime, skuProductName=$skuProductName, productSkuId=$productSkuId, price=$price, activitiesType=$activitiesType, promotionPrice=$promotionPrice)"
            }
        }
    }
}
