/*
 * Holds a GL texture together with its min and mag filters and its u and v wrap modes. It gives
 * them an ordering, equality and a hash, so descriptors can be sorted or used as keys. Every field
 * is public and is set or copied as a group, and any of them may be null.
 */
package app.texture;

import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Texture;

public class TextureDescriptor<T extends GLTexture> implements Comparable<TextureDescriptor<T>> {
	public T data = null;
	public Texture.TextureFilter minFilter;
	public Texture.TextureFilter magFilter;
	public Texture.TextureWrap uWrap;
	public Texture.TextureWrap vWrap;

	/**
	 * Leaves data and all the settings null.
	 */
	public TextureDescriptor() {
	}

	public TextureDescriptor(T data) {
		this(data, null, null, null, null);
	}

	public TextureDescriptor(T data, Texture.TextureFilter minFilter, Texture.TextureFilter magFilter,
                             Texture.TextureWrap uWrap, Texture.TextureWrap vWrap) {
		set(data, minFilter, magFilter, uWrap, vWrap);
	}

	/**
	 * Orders by data's glTarget, then data's getTextureObjectHandle(), then the GL enum of
	 * minFilter, magFilter, uWrap and vWrap in that order. A null value compares as 0.
	 */
	@Override
	public int compareTo(TextureDescriptor<T> o) {
		if (o == this)
			return 0;
		final int thisHash = data == null ? 0 : data.glTarget;
		final int otherHash = o.data == null ? 0 : o.data.glTarget;
		if (thisHash != otherHash)
			return thisHash - otherHash;

		final int thisRefs = data == null ? 0 : data.getTextureObjectHandle();
		final int otherRefs = o.data == null ? 0 : o.data.getTextureObjectHandle();
		if (thisRefs != otherRefs)
			return thisRefs - otherRefs;

		// Filters and wraps are compared by reference first, so the subtraction runs only when
		// they differ.
		if (minFilter != o.minFilter)
			return (minFilter == null ? 0 : minFilter.getGLEnum()) - (o.minFilter == null ? 0 : o.minFilter.getGLEnum());

		if (magFilter != o.magFilter)
			return (magFilter == null ? 0 : magFilter.getGLEnum()) - (o.magFilter == null ? 0 : o.magFilter.getGLEnum());

		if (uWrap != o.uWrap)
			return (uWrap == null ? 0 : uWrap.getGLEnum()) - (o.uWrap == null ? 0 : o.uWrap.getGLEnum());

		if (vWrap != o.vWrap)
			return (vWrap == null ? 0 : vWrap.getGLEnum()) - (o.vWrap == null ? 0 : o.vWrap.getGLEnum());

		return 0;
	}

	public void set(T data, Texture.TextureFilter minFilter, Texture.TextureFilter magFilter, Texture.TextureWrap uWrap,
                    Texture.TextureWrap vWrap) {
		this.data = data;
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		this.uWrap = uWrap;
		this.vWrap = vWrap;
	}

	/**
	 * V extends T lets a descriptor of a narrower texture type be copied in; the references are
	 * shared, not duplicated.
	 */
	public <V extends T> void copyFrom(final TextureDescriptor<V> other) {
		data = other.data;
		minFilter = other.minFilter;
		magFilter = other.magFilter;
		uWrap = other.uWrap;
		vWrap = other.vWrap;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		// The raw instanceof check lets descriptors of any texture type be compared for equality.
		if (!(obj instanceof TextureDescriptor))
			return false;
		final TextureDescriptor other = (TextureDescriptor)obj;
		// Unlike compareTo and hashCode, data is matched here by reference rather than by glTarget
		// and handle.
		return (other.data == data && other.minFilter == minFilter && other.magFilter == magFilter && other.uWrap == uWrap && other.vWrap == vWrap);
	}

	@Override
	public int hashCode() {
		final int shift = 811;
		// Folds each value into a long with multiplier 811, then XORs the high 32 bits into the
		// low ones. With every value null or 0, the hash is 0.
		long result = (data == null ? 0 : data.glTarget);
		result = result * shift + (data == null ? 0 : data.getTextureObjectHandle());
		result = result * shift + (minFilter == null ? 0 : minFilter.getGLEnum());
		result = result * shift + (magFilter == null ? 0 : magFilter.getGLEnum());
		result = result * shift + (uWrap == null ? 0 : uWrap.getGLEnum());
		result = result * shift + (vWrap == null ? 0 : vWrap.getGLEnum());
		return (int)(result ^ (result >> 32));
	}
}
