/*
 * Id made of a type and an ordered sequence of objects. Equality and hashCode compare the type and
 * then the objects element by element, in order. The hash id is a Sha1Id built from the type and
 * the objects' strings, so it depends only on those strings.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.iterables.SingletonIterable;
import org.dmfs.iterables.composite.Zipped;
import org.dmfs.jems.iterable.composite.Joined;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.single.elementary.Reduced;

/**
 * A generic {@link Id} that takes an {@link Iterable} or a {@link Seq} of {@link Object}s.
 */
public final class ObjectId<T> implements Id<T>
{
	private final Type<T> type;
	private final Iterable<Object> objects;

	// appended to both sequences when comparing, so sequences of different length don't match
	private static final Object testObject = new Object();


	public ObjectId(Type<T> type, Iterable<Object> objects)
	{
		this.type = type;
		this.objects = objects;
	}


	public ObjectId(Type<T> type, Object... objects)
	{
		this(type, new Seq<>(objects));
	}


	@Override
	public Type<T> type()
	{
		return type;
	}


	@Override
	public HashId hashId()
	{
		return new Sha1Id("objectId", type, new Mapped<>(Object::toString, objects));
	}


	@Override
	public boolean equals(Object o)
	{
		// Equal only if o is an ObjectId with an equal type and no zipped pair of elements
		// compares false; each pair calls equals on o's element. For [a, b] against [a, b, c], the
		// sentinel meets c, which gives false.
		return !(!(o instanceof ObjectId)
			|| !((ObjectId) o).type.equals(type)
			|| new First<>(new Zipped<>(
			new Joined<>(((ObjectId) o).objects,
				new SingletonIterable<>(testObject)),
			new Joined<>(objects,
				new SingletonIterable<>(testObject)),
			Object::equals),
			(org.dmfs.jems.predicate.Predicate<Boolean>) Boolean.FALSE::equals).isPresent());
	}


	@Override
	public int hashCode()
	{
		// Folds from the type's hash: each object multiplies the running value by 31 and adds its
		// own hash, so type hash 7 with element hashes 1 and 2 gives 6760.
		return new Reduced<Object, Integer>((org.dmfs.jems.generator.Generator<Integer>) type::hashCode, (hashCode, obj) -> hashCode * 31 + obj.hashCode(), objects).value();
	}
}
