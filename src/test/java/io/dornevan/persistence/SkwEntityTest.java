/*
 * Checks how SkwEntity and SkwEntityUtils read mapping annotations. The tests cover instance
 * choice among @Instance, @NativeInstance, @Instances and @NativeInstances, table metadata from
 * @Table or @NativeTable, and the ordered field list where a native name takes precedence. They
 * also cover the field values handed over for writing and FieldAnnotationHelper lookups. Each
 * nested entity here, together with those reused from CodeRepositoryTest, isolates one annotation
 * shape.
 */
package io.dornevan.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.dornevan.persistence.CodeRepositoryTest.DatedEntity;
import io.dornevan.persistence.CodeRepositoryTest.DatedId;
import io.dornevan.persistence.CodeRepositoryTest.ItemEntity;
import io.dornevan.persistence.CodeRepositoryTest.ItemId;
import io.dornevan.persistence.CodeRepositoryTest.PartnerEntity;
import io.dornevan.persistence.CodeRepositoryTest.QualifiedEntity;
import io.dornevan.persistence.annotation.Field;
import io.dornevan.persistence.annotation.Instance;
import io.dornevan.persistence.annotation.Instances;
import io.dornevan.persistence.annotation.NativeField;
import io.dornevan.persistence.annotation.NativeInstance;
import io.dornevan.persistence.annotation.NativeInstances;
import io.dornevan.persistence.annotation.PkField;
import io.dornevan.persistence.annotation.helper.FieldAnnotationHelper;
import io.dornevan.persistence.example.TaskId;
import io.dornevan.persistence.example.TaskSkwEntity;
import io.dornevan.persistence.example.TaskStatusSkwType;
import io.dornevan.persistence.metadata.FieldMetadata;
import io.dornevan.persistence.metadata.InstanceMetadata;
import io.dornevan.persistence.metadata.TableMetadata;
import io.dornevan.persistence.metadata.value.FieldValue;
import io.dornevan.persistence.type.DataType;
import io.dornevan.persistence.type.SequenceType;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class SkwEntityTest {

	/**
	 * CHILD has parent ROOT and ROOT has none, so getInstance() picks ROOT and getInstance("ROOT")
	 * picks its child.
	 */
	@Instances(instances = { @Instance(name = "CHILD", parent = "ROOT"), @Instance(name = "ROOT") })
	public static class InstancesEntity extends SkwEntity<TaskId, InstancesEntity> {
		public <A> A toAggregate() {
			return null;
		}
	}

	/**
	 * NAT is the entity's own native instance, and NCHILD is a custom instance listed as its
	 * child.
	 */
	@NativeInstances(nativeInstance = @NativeInstance(name = "NAT", ddName = "NATDD"), instances = { @Instance(name = "NCHILD", parent = "NAT") })
	public static class NativeInstancesEntity extends SkwEntity<TaskId, NativeInstancesEntity> {
		public <A> A toAggregate() {
			return null;
		}
	}

	/**
	 * Carries no mapping annotation, so getInstance and getTable both throw.
	 */
	public static class Unmapped extends SkwEntity<TaskId, Unmapped> {
		public <A> A toAggregate() {
			return null;
		}
	}

	public static class FieldsId extends SkwIdentifier {
		@PkField(order = 0)
		@Field(name = "ZERO", dataType = DataType.TEXTO)
		String zero;

		@PkField(order = 1)
		@Field(name = "CUSTOM_KEY", dataType = DataType.INTEIRO)
		@NativeField(name = "NATIVE_KEY")
		BigDecimal key;
	}

	public static class FieldsEntity extends SkwEntity<FieldsId, FieldsEntity> {
		String notMapped;

		@Field(name = "CUSTOM", dataType = DataType.TEXTO)
		@NativeField(name = "NATIVE")
		String both;

		public <A> A toAggregate() {
			return null;
		}
	}

	private static List<String> names(List<FieldMetadata> fields) {
		return fields.stream().map(f -> f.getName() + (f.isPk() ? ":pk" + f.getPkOrder() : "") + (f.isNative() ? ":native" : ""))
				.collect(Collectors.toList());
	}

	@Test
	public void getInstanceOfInstanceAndNativeInstance() {
		// With a single @Instance the argument is ignored: any parent name gives TEST_ITEM.
		InstanceMetadata custom = new ItemEntity().getInstance("any");
		assertEquals("TEST_ITEM", custom.getName());
		assertTrue(custom.isCustom());
		assertFalse(new ItemEntity().isNative());

		// The name comes from name ("Parceiro") and the data-dictionary name from ddName, and the
		// entity then counts as native.
		InstanceMetadata nativeInstance = new PartnerEntity().getInstance();
		assertEquals("Parceiro", nativeInstance.getName());
		assertEquals("TEST_PARTNER", nativeInstance.getDataDictionaryName());
		assertTrue(new PartnerEntity().isNative());
	}

	@Test
	public void getInstanceOfInstancesIsChosenByParent() {
		assertEquals("ROOT", new InstancesEntity().getInstance().getName());
		assertEquals("CHILD", new InstancesEntity().getInstance("ROOT").getName());

		// QA and QB both have parent X, so no instance lacks a parent and the no-argument call
		// fails with "Not a mapped instance"; a parent that no instance names also throws.
		RuntimeException noRoot = assertThrows(RuntimeException.class, () -> new QualifiedEntity().getInstance());
		assertEquals("Not a mapped instance", noRoot.getMessage());
		assertThrows(RuntimeException.class, () -> new InstancesEntity().getInstance("OTHER"));
	}

	@Test
	public void getInstanceOfNativeInstances() {
		// Without a parent the native instance itself is chosen and is native; with parent NAT the
		// custom child NCHILD is chosen and is not native.
		InstanceMetadata own = new NativeInstancesEntity().getInstance();
		assertEquals("NATDD", own.getDataDictionaryName());
		assertTrue(own.isNative());

		InstanceMetadata child = new NativeInstancesEntity().getInstance("NAT");
		assertEquals("NCHILD", child.getName());
		assertFalse(child.isNative());
	}

	@Test
	public void getInstanceOfAnUnmappedClassThrows() {
		assertThrows(RuntimeException.class, () -> new Unmapped().getInstance());
	}

	@Test
	public void getInstancesGivesTheDeclaredList() {
		// Expects the @Instances list in declared order, NCHILD first for @NativeInstances, and an
		// empty list for a class with a single @Instance.
		assertEquals(Arrays.asList("QA", "QB"), new QualifiedEntity().getInstances().stream().map(InstanceMetadata::getName).collect(Collectors.toList()));
		assertEquals("NCHILD", new NativeInstancesEntity().getInstances().get(0).getName());
		assertTrue(new ItemEntity().getInstances().isEmpty());
	}

	@Test
	public void getTableOfTableNativeTableAndNeither() {
		TableMetadata table = new ItemEntity().getTable();
		assertEquals("TEST_ITEM", table.getName());
		assertEquals(SequenceType.MANUAL, table.getSequenceType());
		assertEquals("NUM", table.getSequenceField());

		TableMetadata nativeTable = new PartnerEntity().getTable();
		assertEquals("TEST_PARTNER", nativeTable.getName());
		// @NativeTable carries no sequence settings, so the sequence type is expected to be null.
		assertNull(nativeTable.getSequenceType());

		assertEquals("Not a mapped table", assertThrows(RuntimeException.class, () -> new Unmapped().getTable()).getMessage());
	}

	@Test
	public void getFieldsMetadataPutsKeysFirstAndLetsNativeFieldWin() {
		// The field with both annotations is reported under its native name and marked native, and
		// notMapped is absent. For the key fields with PkField orders 0 and 1, the metadata gives
		// ZERO with no key mark and NATIVE_KEY marked pk0.
		List<String> expected = Arrays.asList("ZERO", "NATIVE_KEY:pk0:native", "NATIVE:native");
		assertEquals(expected, names(new FieldsEntity().getFieldsMetadata()));
		assertEquals(expected, names(SkwEntityUtils.getFieldsMetadata(FieldsId.class, FieldsEntity.class)));
		// Key fields come first in declaration order, then entity fields: CODE comes before NUM
		// although NUM has the lower PkField order.
		assertEquals(Arrays.asList("CODE:pk2", "NUM:pk1", "NAME"), names(new ItemEntity().getFieldsMetadata()));
	}

	@Test
	public void getFieldsLeavesOutNullValues() {
		// The keys are empty and, for the dated entity and the task, every field is null, so only
		// NAME "bolt" is expected to remain. addAll also requires getFields to return a modifiable
		// list.
		List<FieldValue> fields = new ItemEntity(new ItemId(), "bolt").getFields();
		fields.addAll(new DatedEntity(new DatedId(), null, null).getFields());
		fields.addAll(new TaskSkwEntity(null, null, null, null).getFields());

		assertEquals(Arrays.asList("NAME"), fields.stream().map(f -> f.getMetadata().getName()).collect(Collectors.toList()));
	}

	@Test
	public void fieldValueGivesLongTextAsCharArray() {
		TaskSkwEntity task = new TaskSkwEntity("report", TaskStatusSkwType.OPEN, "long", Timestamp.valueOf("2026-12-31 18:00:00"));
		// Values follow field order TITLE, STATUS, NOTES, DUE_DATE, with the empty TaskId adding
		// nothing. The status becomes its letter O, the long text becomes a char array, and the
		// timestamp passes unchanged.
		List<Object> values = task.getFields().stream().map(FieldValue::getValue).collect(Collectors.toList());

		assertEquals(Arrays.asList("report", "O"), values.subList(0, 2));
		assertArrayEquals("long".toCharArray(), (char[]) values.get(2));
		assertEquals(Timestamp.valueOf("2026-12-31 18:00:00"), values.get(3));
	}

	@Test
	public void fieldAnnotationHelperReadsAnAttributeOrFails() {
		// Lookups go by Java attribute name and return that attribute's column metadata. An
		// unknown attribute fails with a message naming both the class and the attribute.
		FieldMetadata title = FieldAnnotationHelper.fromEntityClass(TaskSkwEntity.class).getForAttribute("title");
		assertEquals("TITLE", title.getName());
		assertEquals(DataType.TEXTO, title.getDataType());
		assertEquals("ID", FieldAnnotationHelper.fromIdClass(TaskId.class).getForAttribute("id").getName());

		RuntimeException e = assertThrows(RuntimeException.class, () -> FieldAnnotationHelper.fromEntityClass(TaskSkwEntity.class).getForAttribute("nope"));
		assertEquals("Error on get field metadata for class '" + TaskSkwEntity.class.getName() + "' and attribute 'nope'.", e.getMessage());
	}
}
