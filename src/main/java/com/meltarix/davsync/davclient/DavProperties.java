/*
 * Registers the XML element descriptors for the DAV, CalDAV, CardDAV and calendar color
 * properties, so the pull parser knows how to build each property's value inside a DAV:prop. Each
 * public field is created through text() or hrefs(), or registered in the static block.
 * Registration is a side effect of class initialization, so this class must be initialized before
 * any answer is parsed. WebDav forces that in its own static block, and this class in turn reads
 * WebDav.PROP while it initializes. The returned PropertyType values are the keys callers use to
 * request and look up properties.
 */
package com.meltarix.davsync.davclient;

import com.meltarix.davsync.davclient.model.webdav.BasicResourceType;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.ResourceType;
import com.meltarix.davsync.davclient.model.webdav.propertytypes.ColorPropertyType;
import com.meltarix.davsync.davclient.model.webdav.propertytypes.ResourceTypePropertyType;
import com.meltarix.davsync.davclient.model.webdav.propertytypes.TextPropertyType;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import biweekly.Biweekly;
import biweekly.ICalendar;
import ezvcard.Ezvcard;
import ezvcard.VCard;

import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StringMediaType;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.builder.IObjectBuilder;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;

/**
 * The WebDAV, CalDAV and CardDAV properties this client reads, and how their values are read.
 */
public final class DavProperties
{
    public static final String NS_CALDAV = "urn:ietf:params:xml:ns:caldav";
    public static final String NS_CARDDAV = "urn:ietf:params:xml:ns:carddav";
    public static final String NS_CALENDARSERVER = "http://calendarserver.org/ns/";
    public static final String NS_APPLE_ICAL = "http://apple.com/ns/ical/";

    public static final PropertyType<String> GETETAG = text(WebDav.NAMESPACE, "getetag", StringObjectBuilder.INSTANCE);
    public static final PropertyType<MediaType> CONTENT_TYPE = text(WebDav.NAMESPACE, "getcontenttype", new TextBuilder<MediaType>()
    {
        @Override
        MediaType value(String text)
        {
            // The value is trimmed, so whitespace around the element text does not end up in the
            // media type.
            return new StringMediaType(text.trim());
        }
    });
    public static final PropertyType<String> DISPLAY_NAME = text(WebDav.NAMESPACE, "displayname", StringObjectBuilder.INSTANCE);
    public static final PropertyType<String> SYNC_TOKEN = text(WebDav.NAMESPACE, "sync-token", StringObjectBuilder.INSTANCE);
    public static final PropertyType<String> GET_CTAG = text(NS_CALENDARSERVER, "getctag", StringObjectBuilder.INSTANCE);

    public static final PropertyType<URI> CURRENT_USER_PRINCIPAL = hrefs(WebDav.NAMESPACE, "current-user-principal", true);
    public static final PropertyType<URI> OWNER = hrefs(WebDav.NAMESPACE, "owner", true);
    public static final PropertyType<List<URI>> CALENDAR_HOME_SET = hrefs(NS_CALDAV, "calendar-home-set", false);
    public static final PropertyType<List<URI>> CALENDAR_USER_ADDRESS_SET = hrefs(NS_CALDAV, "calendar-user-address-set", false);
    public static final PropertyType<List<URI>> ADDRESSBOOK_HOME_SET = hrefs(NS_CARDDAV, "addressbook-home-set", false);

    public static final PropertyType<ICalendar> CALENDAR_DATA = text(NS_CALDAV, "calendar-data", new TextBuilder<ICalendar>()
    {
        @Override
        ICalendar value(String text)
        {
            // Only the first calendar in the element text is kept; any further calendars there are
            // dropped.
            return Biweekly.parse(text).first();
        }
    });
    public static final PropertyType<VCard> ADDRESS_DATA = text(NS_CARDDAV, "address-data", new TextBuilder<VCard>()
    {
        @Override
        VCard value(String text)
        {
            // Only the first vCard in the element text is kept; any further cards there are
            // dropped.
            return Ezvcard.parse(text).first();
        }
    });

    /**
     * The value is built by the color TextBuilder registered in the static block, not by
     * ColorPropertyType itself.
     */
    public static final PropertyType<Integer> CALENDAR_COLOR = new ColorPropertyType(QualifiedName.get(NS_APPLE_ICAL, "calendar-color"));
    public static final PropertyType<Set<ResourceType>> RESOURCE_TYPE = new ResourceTypePropertyType(QualifiedName.get(WebDav.NAMESPACE, "resourcetype"));
    /**
     * The privileges are requested with the calendars, their values are not read.
     */
    public static final PropertyType<Object> CURRENT_USER_PRIVILEGE_SET = text(WebDav.NAMESPACE, "current-user-privilege-set",
            new AbstractObjectBuilder<Object>()
            {
            });

    /**
     * Static fields initialize in textual order, so CALENDAR_COLOR and RESOURCE_TYPE already exist
     * when this block reads their qualified names.
     */
    static
    {
        ElementDescriptor.registerWithParents(CALENDAR_COLOR.qualifiedName(), new TextBuilder<Integer>()
        {
            @Override
            Integer value(String text)
            {
                // #RRGGBB or #RRGGBBAA, Android wants AARRGGBB
                String hex = text.trim().substring(1);
                // substring(1) drops the first character without checking that it is '#'. For
                // "#336699" this gives rgb 0x336699; text with fewer than six hex digits after
                // that first character makes substring throw.
                long rgb = Long.parseLong(hex.substring(0, 6), 16);
                // Without an alpha pair the color is fully opaque. For example "#33669980" gives
                // alpha 0x80 and the int 0x80336699, while "#336699" gives 0xFF336699.
                long alpha = hex.length() >= 8 ? Long.parseLong(hex.substring(6, 8), 16) : 0xff;
                return (int) ((alpha << 24) | rgb);
            }
        }, WebDav.PROP);

        // Each resourcetype element gets a fresh set, and every recognized child element adds one
        // ResourceType to it.
        ElementDescriptor<Set<ResourceType>> resourceType = ElementDescriptor.registerWithParents(RESOURCE_TYPE.qualifiedName(),
                new AbstractObjectBuilder<Set<ResourceType>>()
                {
                    @Override
                    public Set<ResourceType> get(ElementDescriptor<Set<ResourceType>> descriptor, Set<ResourceType> recycle, ParserContext context)
                    {
                        return new HashSet<>();
                    }


                    @Override
                    public <V> Set<ResourceType> update(ElementDescriptor<Set<ResourceType>> descriptor, Set<ResourceType> object,
                                                        ElementDescriptor<V> childDescriptor, V child, ParserContext context)
                    {
                        object.add((ResourceType) child);
                        return object;
                    }
                }, WebDav.PROP);
        // A single builder serves all four resource type elements; each ResourceType takes the
        // qualified name of the element it was parsed from.
        IObjectBuilder<ResourceType> resourceTypeBuilder = new AbstractObjectBuilder<ResourceType>()
        {
            @Override
            public ResourceType get(ElementDescriptor<ResourceType> descriptor, ResourceType recycle, ParserContext context)
            {
                return new BasicResourceType(descriptor.qualifiedName);
            }
        };
        for (QualifiedName type : new QualifiedName[] {
                QualifiedName.get(WebDav.NAMESPACE, "collection"),
                QualifiedName.get(WebDav.NAMESPACE, "principal"),
                QualifiedName.get(NS_CALDAV, "calendar"),
                QualifiedName.get(NS_CARDDAV, "addressbook") })
        {
            // Registering with resourceType as the parent makes these child elements recognized
            // only inside DAV:resourcetype.
            ElementDescriptor.registerWithParents(type, resourceTypeBuilder, resourceType);
        }
    }


    private DavProperties()
    {
    }


    /**
     * Registers the property under DAV:prop with the given builder and returns a property type
     * that has the same qualified name, so the parsed value and the lookup key match.
     */
    private static <T> PropertyType<T> text(String namespace, String name, IObjectBuilder<T> builder)
    {
        QualifiedName qualifiedName = QualifiedName.get(namespace, name);
        ElementDescriptor.registerWithParents(qualifiedName, builder, WebDav.PROP);
        return new TextPropertyType<>(qualifiedName);
    }


    /**
     * A property holding DAV:href elements, read as the first URI or as a list of all of them.
     */
    @SuppressWarnings("unchecked")
    private static <T> PropertyType<T> hrefs(String namespace, String name, boolean single)
    {
        QualifiedName qualifiedName = QualifiedName.get(namespace, name);
        // HrefListBuilder is typed on Object because finish may return either a URI or a list; the
        // double cast adapts it to the list descriptor.
        ElementDescriptor<List<URI>> descriptor = ElementDescriptor.registerWithParents(qualifiedName,
                (IObjectBuilder<List<URI>>) (IObjectBuilder<?>) new HrefListBuilder(single), WebDav.PROP);
        // The href descriptor is registered with this property as its parent, so hrefs inside the
        // property go to HrefListBuilder, not to the response. It reuses WebDav's HrefBuilder, so
        // these URIs are also resolved against the answer's URI.
        ElementDescriptor.registerWithParents(QualifiedName.get(WebDav.NAMESPACE, "href"), new WebDav.HrefBuilder(), descriptor);
        return new TextPropertyType<>(qualifiedName);
    }


    private static final class HrefListBuilder extends AbstractObjectBuilder<Object>
    {
        private final boolean single;


        HrefListBuilder(boolean single)
        {
            this.single = single;
        }


        @Override
        public Object get(ElementDescriptor<Object> descriptor, Object recycle, ParserContext context)
        {
            // A new list per property element keeps hrefs from different responses apart.
            return new ArrayList<URI>();
        }


        @SuppressWarnings("unchecked")
        @Override
        public <V> Object update(ElementDescriptor<Object> descriptor, Object object, ElementDescriptor<V> childDescriptor, V child, ParserContext context)
        {
            ((List<URI>) object).add((URI) child);
            return object;
        }


        @SuppressWarnings("unchecked")
        @Override
        public Object finish(ElementDescriptor<Object> descriptor, Object object, ParserContext context)
        {
            // In single mode the list is reduced to its first element. For example, hrefs a and b
            // give a; no hrefs give null.
            if (single)
            {
                List<URI> list = (List<URI>) object;
                return list.isEmpty() ? null : list.get(0);
            }
            return object;
        }
    }


    /**
     * Reads a value from the text content of an element.
     */
    private abstract static class TextBuilder<T> extends AbstractObjectBuilder<T>
    {
        abstract T value(String text);


        @Override
        public T update(ElementDescriptor<T> descriptor, T object, String text, ParserContext context)
        {
            // The value is computed from the element text handed to this update.
            return value(text);
        }
    }
}
