/*
 * Stands in for the syncstate library (org.dmfs.android.syncstate), which no registry serves: only the members this
 * app calls, storing the state for real.
 */
package org.dmfs.android.syncstate;

import android.util.Xml;

import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.XmlContext;
import org.dmfs.xmlobjects.pull.ParserContext;
import org.dmfs.xmlobjects.pull.XmlObjectPull;
import org.dmfs.xmlobjects.pull.XmlPath;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.XmlObjectSerializer;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A {@link SyncState} that keeps each value as the XML its {@link ElementDescriptor} serializes it to. Subclasses
 * read and write the stored form.
 */
public abstract class BaseXmlSyncState implements SyncState
{
    private final Map<String, String> values = new HashMap<>();
    private XmlContext xmlContext = ElementDescriptor.DEFAULT_CONTEXT;


    /**
     * The stored state, {@code null} if there is none.
     */
    protected abstract String read();

    protected abstract void write(String state);


    @Override
    public final void load(XmlContext xmlContext) throws java.io.IOException
    {
        this.xmlContext = xmlContext;
        values.clear();
        String stored = read();
        if (stored == null)
        {
            return;
        }
        try
        {
            JSONObject json = new JSONObject(stored);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); )
            {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
        }
        catch (JSONException e)
        {
            throw new java.io.IOException("Can't read sync state", e);
        }
    }


    @Override
    public final <T> T get(ElementDescriptor<T> descriptor)
    {
        String xml = values.get(descriptor.qualifiedName.toString());
        if (xml == null)
        {
            return null;
        }
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(xml));
            XmlObjectPull pull = new XmlObjectPull(parser, new ParserContext());
            pull.setContext(xmlContext);
            if (!pull.moveToNext(descriptor, new XmlPath()))
            {
                return null;
            }
            return pull.pull(descriptor, null, new XmlPath());
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Can't read sync state value " + descriptor.qualifiedName, e);
        }
    }


    @Override
    public final <T> void set(ElementDescriptor<T> descriptor, T value)
    {
        if (value == null)
        {
            values.remove(descriptor.qualifiedName.toString());
            return;
        }
        try
        {
            StringWriter writer = new StringWriter();
            XmlObjectSerializer serializer = new XmlObjectSerializer();
            SerializerContext serializerContext = new SerializerContext(xmlContext);
            serializer.setOutput(serializerContext, writer);
            serializer.serialize(serializerContext, descriptor, value);
            values.put(descriptor.qualifiedName.toString(), writer.toString());
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Can't write sync state value " + descriptor.qualifiedName, e);
        }
    }


    @Override
    public final void store()
    {
        write(new JSONObject(values).toString());
    }


    public final void store(XmlContext xmlContext, boolean ignored)
    {
        this.xmlContext = xmlContext;
        store();
    }
}
