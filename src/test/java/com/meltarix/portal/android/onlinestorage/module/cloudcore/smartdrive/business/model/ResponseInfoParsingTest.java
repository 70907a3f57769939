/*
 * Parses listings with Jackson into ResponseInfo, whose parts come from the JSON namespaces ui:fs,
 * ui:link, ui:meta:resource, ui:meta:user and ui:share. The file also checks the fallback of
 * ResourceType and the bounds of QuotaDefinition.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class ResponseInfoParsingTest {

    /**
     * A root alias container with an unknown field, a shared photo with every namespace, and a
     * folder with only ui:fs.
     */
    private static final String LISTING = "{"
            + "\"ui:fs\":{\"resourceURI\":\"../resourceAlias/ROOT\",\"name\":\"\",\"resourceType\":\"ALIASCONTAINER\","
            + "\"metaETag\":\"m1\",\"unknownField\":1,"
            + "\"children\":["
            + "{\"ui:fs\":{\"resourceURI\":\"../resource/12\",\"name\":\"Photo.jpg\",\"resourceType\":\"FILE\",\"size\":2048,"
            + "\"contentETag\":\"c12\",\"creationMillis\":5},"
            + "\"ui:link\":{\"downloadURI\":\"https://dl/12\",\"thumbnailURI\":\"https://th/12\"},"
            + "\"ui:meta:resource\":{\"mimetype\":\"image/jpeg\"},"
            + "\"ui:meta:user\":{\"created\":77},"
            + "\"ui:share\":{\"share\":[{\"expirationMillis\":99,\"hasPin\":true,"
            + "\"permission\":{\"readable\":true,\"writable\":true,\"deletable\":false,\"notificationsEnabled\":true}}]}},"
            + "{\"ui:fs\":{\"resourceURI\":\"../resource/13\",\"name\":\"Docs\",\"resourceType\":\"CONTAINER\"}}"
            + "]}}";

    @Test
    public void listingParsesChildrenWithTheirNamespaces() throws Exception {
        // A plain ObjectMapper fails on unknown properties by default, so parsing unknownField
        // without error means the mapping of ResponseInfo ignores them.
        ResponseInfo root = new ObjectMapper().readValue(LISTING, ResponseInfo.class);

        assertTrue(root.info.isContainer());
        assertTrue(root.hasChildren());
        assertFalse(root.hasParent());
        assertFalse(root.isShared());

        // Children are parsed as full ResponseInfo objects, each with its own namespaces, and kept
        // in listing order.
        ResponseInfo photo = root.info.children.get(0);
        assertFalse(photo.info.isContainer());
        assertEquals(2048, photo.info.size);
        assertEquals("image/jpeg", photo.metaResource.get("mimetype"));
        assertEquals("https://dl/12", photo.meta.downloadURI);
        // The field created under ui:meta:user lands in creationTimeGMT as a Long.
        assertEquals(Long.valueOf(77), photo.metaUser.creationTimeGMT);
        assertTrue(photo.isShared());
        ResponseShare.Share share = photo.share.share.get(0);
        assertTrue(share.hasPin);
        assertTrue(share.resourcePermission.getWritable());
        assertTrue(share.resourcePermission.getNotificationsEnabled());

        ResponseInfo folder = root.info.children.get(1);
        assertTrue(folder.info.isContainer());
        // A child without ui:link leaves meta null instead of holding an empty object.
        assertNull(folder.meta);
        assertFalse(folder.isShared());
    }

    @Test
    public void unknownResourceTypeCountsAsFile() {
        assertEquals(ResourceType.FILE, ResourceType.getEnum("somethingNew"));
        assertEquals(ResourceType.FILE, ResourceType.getEnum(null));
        // Lowercase names match too, while an unknown or null name falls back to FILE.
        assertEquals(ResourceType.ALIASCONTAINER, ResourceType.getEnum("aliascontainer"));
    }

    @Test
    public void quotaPercentageStaysWithinBoundsAndNoLimitGivesZero() {
        // With 0 as the second value the percentage is 0 and no division by zero occurs; 300
        // against 200 is capped at 100 with 0 remaining, and 50 against 200 gives 25.
        assertEquals(0, new QuotaDefinition(10, 0).getPercentage());
        assertEquals(100, new QuotaDefinition(300, 200).getPercentage());
        assertEquals(0, new QuotaDefinition(300, 200).getRemaining());
        assertEquals(25, new QuotaDefinition(50, 200).getPercentage());
    }
}
