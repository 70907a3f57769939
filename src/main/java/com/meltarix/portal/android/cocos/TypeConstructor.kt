/*
 * Static factories for CocosType that wrap a document type inside CocosRestResponse, so
 * CocosBackend can hand Jackson the full generic type. Plain classes, map-like types and
 * collection-like types are supported.
 */
package com.meltarix.portal.android.cocos

import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.cocos.model.CocosRestResponse

class TypeConstructor {

    companion object {

        @JvmStatic
        fun constructMapType(mapClass: Class<*>, keyClass: Class<*>,
                             valueClass: Class<*>): CocosType {
            val typeFactory = TypeFactory.defaultInstance()
            // For example, HashMap, String and Integer give CocosRestResponse<HashMap<String,
            // Integer>>.
            val mapType = typeFactory.constructMapLikeType(mapClass, keyClass, valueClass)

            return CocosType(typeFactory.constructParametricType(CocosRestResponse::class.java, mapType))
        }

        @JvmStatic
        fun constructType(clazz: Class<*>): CocosType =
            CocosType(TypeFactory.defaultInstance().constructParametricType(
                                                  CocosRestResponse::class.java, clazz))

        @JvmStatic
        fun constructListType(listClass: Class<*>, valueClass: Class<*>): CocosType {
            val typeFactory = TypeFactory.defaultInstance()
            // For example, ArrayList with Foo gives CocosRestResponse<ArrayList<Foo>>, so the
            // document is that list.
            val valueType = typeFactory.constructCollectionLikeType(listClass, valueClass)
            return CocosType(typeFactory.constructParametricType(CocosRestResponse::class.java, valueType))
        }
    }
}
