/*
 * Tests that ExternalShareContextProvider remembers which external share each resource came from,
 * together with that share's pin. Shares are registered first with addExternalShare and their
 * resources then with addExternalResources. A lookup by resource returns the share context paired
 * with the share's current pin, or null for a resource that was never added.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Which share link (and pin) a resource opened from someone else's share belongs to.
 */
class ExternalShareContextProviderTest {

    /**
     * Only the id and the server creation time vary; every other Resource field is the same fixed
     * value.
     */
    private fun resource(id: String, serverCreationMillis: Long = 0L) = Resource(
        id, "name", "name", "image/jpeg", ResourceType.FILE, "etag", null, 1L, false, null, null,
        0L, null, "parent", false, -1L, false, null, 0L, serverCreationMillis
    )

    /**
     * Both contexts have the same owner and differ only by hash.
     */
    private val holiday = ExternalShareContext("owner", "hash-holiday")
    private val party = ExternalShareContext("owner", "hash-party")

    @Test
    fun resourcesOfAShareAreFoundWithTheirShareAndPin() {
        val provider = ExternalShareContextProvider()
        provider.addExternalShare(holiday, null)
        provider.addExternalShare(party, "secret1")
        provider.addExternalResources(listOf(resource("a")), holiday)
        provider.addExternalResources(listOf(resource("b")), party)

        assertTrue(provider.isResourceExternal(resource("a")))
        // An id that was never added is not external and has no context to return.
        assertFalse(provider.isResourceExternal(resource("own")))
        assertNull(provider.getExternalResourceShareContextAndPin(resource("own")))
        assertEquals(ExternalShareContextWithPin(holiday, null), provider.getExternalResourceShareContextAndPin(resource("a")))
        assertEquals(ExternalShareContextWithPin(party, "secret1"), provider.getExternalResourceShareContextAndPin(resource("b")))

        // The pin entered later replaces the one stored with the share.
        provider.addExternalShare(holiday, "later")
        // Registering the share again with a new pin changes the result for a resource added
        // earlier, so the pin is read from the share at lookup time.
        assertEquals("later", provider.getExternalResourceShareContextAndPin(resource("a"))!!.pin)
    }

    @Test
    fun rootsOfDifferentSharesAreToldApartByTheirCreationTime() {
        // Every share's root has this same system id, so the id cannot tell the two roots apart;
        // the server creation times 1000 and 2000 do.
        val rootId = Contract.SystemFolder.ROOT.resourceId
        val provider = ExternalShareContextProvider()
        provider.addExternalShare(holiday, null)
        provider.addExternalShare(party, null)
        provider.addExternalResources(listOf(resource(rootId, 1000L)), holiday)
        provider.addExternalResources(listOf(resource(rootId, 2000L)), party)

        assertEquals(holiday, provider.getExternalResourceShareContextAndPin(resource(rootId, 1000L))!!.externalShareContext)
        assertEquals(party, provider.getExternalResourceShareContextAndPin(resource(rootId, 2000L))!!.externalShareContext)
    }
}
