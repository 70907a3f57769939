package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder

import com.fasterxml.jackson.databind.node.ObjectNode

/**
 * One clause of a RestFS search query, as the JSON object the server reads.
 */
class SearchQueryElement(val node: ObjectNode)
