/*
 * Simple XML converter that serializes a value with its own Persister and stores the resulting XML
 * as the text value of the target node, so one XML document travels inside another element. It
 * works for writing only, and any read throws.
 */
package de.zalriza.efa.core.soap.converter;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

import okio.Buffer;

public class EmbeddedXmlWrapper<T> implements Converter<T> {
    private Serializer serializer = new Persister();

    @Override // org.simpleframework.xml.convert.Converter
    public T read(InputNode node) {
        throw new UnsupportedOperationException();
    }

    @Override // org.simpleframework.xml.convert.Converter
    public void write(OutputNode node, T source) throws Exception {
        Buffer buffer = new Buffer();
        this.serializer.write(source, buffer.outputStream());
        node.setValue(buffer.readUtf8());
    }
}
