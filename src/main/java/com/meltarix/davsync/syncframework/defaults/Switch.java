/*
 * Applies the first case that accepts the argument and returns that case's result, failing when
 * none does.
 */
package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.function.Function;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.predicate.Predicate;
import org.dmfs.jems.single.combined.Backed;

public final class Switch<Result, Argument> implements Function<Argument, Result>
{
    /**
     * Tested in iteration order on each call, so order decides which of several matching cases
     * wins.
     */
    private final Iterable<? extends Case<? super Argument, ? extends Result>> cases;

    @SafeVarargs
    public Switch(Case<? super Argument, ? extends Result>... cases)
    {
        this(new Seq<>(cases));
    }


    public Switch(Iterable<? extends Case<? super Argument, ? extends Result>> cases)
    {
        this.cases = cases;
    }


    @Override
    public Result value(Argument argument)
    {
        // Sieved and First are lazy, so testing stops at the first match; with A rejecting and B
        // and C both accepting, B's function runs.
        return new Backed<>(
                new First<>(
                        new Sieved<>(candidate -> candidate.satisfiedBy(argument), cases)),
                () -> {
                    // Also reached when there are no cases at all.
                    throw new IllegalArgumentException(String.format("No case matched %s", argument));
                }
        ).value().value(argument);
    }


    public interface Case<Argument, Result> extends Predicate<Argument>, Function<Argument, Result>
    {
    }
}
