package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.jems.single.Single;
import org.dmfs.jems.single.elementary.Frozen;

/**
 * A base class for {@link Id}s that just store a {@link String}. Implementations should derive from
 * {@link DelegatingStringId}, and pass their {@link Type} and a {@link Single} of the display name. The display name is
 * also used to calculate the {@link HashId}, so two {@link DelegatingStringId}s that have the same underlying type and
 * the same display name are considered the same {@link Id}.
 *
 * @param <T> The type of the id.
 */
public abstract class DelegatingStringId<T> implements Id<T>
{
	// Making the delegate a frozen single allows to pass a dynamically created value that we know isn't changing later.
	// On the other hand, if the value really is changing we will produce strange results.
	private final Type<T> type;
	private final Single<String> delegate;


	/**
	 * The value is frozen here, so it is evaluated at most once and that first result is reused
	 * for hashing, equality and toString.
	 */
	public DelegatingStringId(Type<T> type, Single<String> value)
	{
		this.type = type;
		this.delegate = new Frozen<>(value);
	}


	@Override
	public final Type<T> type()
	{
		return type;
	}


	@Override
	public final HashId hashId()
	{
		// The type goes into the hash as well, so equal strings of different types give different
		// hash ids.
		return new Sha1Id("StringId:", type, delegate.value());
	}


	@Override
	public final int hashCode()
	{
		// Uses the same string and type that equals compares, so equal ids share a hash code.
		return delegate.value().hashCode() * 31 + type.hashCode();
	}


	@Override
	public final boolean equals(Object o)
	{
		// Compares against the other id's toString, so any Id of the same type with the same
		// string counts as equal, not only DelegatingStringIds.
		return o instanceof Id && type.equals(((Id) o).type()) && delegate.value().equals(o.toString());
	}


	@Override
	public final String toString()
	{
		return delegate.value();
	}
}
