package com.meltarix.portal.android.cocos

import com.fasterxml.jackson.databind.JavaType

/**
 * Carrier of the actual document type. Use [TypeConstructor] to get an instance.
 */
class CocosType(private val type: JavaType) {

    /**
     * @return
     * Type information of a document
     */
    fun getJavaType(): JavaType {
        // The returned type already wraps the document in CocosRestResponse; see TypeConstructor.
        return type
    }
}
