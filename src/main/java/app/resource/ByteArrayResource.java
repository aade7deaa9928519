/*
 * Wraps a non-null byte array as a Glide Resource. get returns the same array each time, recycle
 * does nothing, and the reported size is the array length.
 */
package app.resource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource
    implements Resource<byte[]>
{
    private final byte[] data;
    
    public ByteArrayResource(byte[] data) {
        this.data = Preconditions.checkNotNull(data);
    }
    
    @Override
    public byte[] get() {
        return this.data;
    }
    
    @Override
    public void recycle() {
    }
    
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }
    
    @Override
    public int getSize() {
        // This byte count is the size Glide uses for this resource.
        return this.data.length;
    }
}
