package io.dornevan.persistence;

import br.com.sankhya.jape.vo.DynamicVO;

import com.google.common.collect.ObjectArrays;
import com.sankhya.util.TimeUtils;

import io.dornevan.persistence.annotation.Instance;
import io.dornevan.persistence.annotation.Instances;
import io.dornevan.persistence.annotation.NativeInstance;
import io.dornevan.persistence.annotation.NativeInstances;
import io.dornevan.persistence.annotation.NativeTable;
import io.dornevan.persistence.annotation.Table;
import io.dornevan.persistence.metadata.FieldMetadata;
import io.dornevan.persistence.metadata.FieldOptionMetadata;
import io.dornevan.persistence.metadata.InstanceMetadata;
import io.dornevan.persistence.metadata.TableMetadata;
import io.dornevan.persistence.metadata.value.FieldValue;
import io.dornevan.persistence.type.DataType;
import io.dornevan.persistence.type.OptionList;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Base for mapped entities: ID holds the primary key fields, and the entity's own declared fields
 * hold the rest.
 */
public abstract class SkwEntity<ID extends SkwIdentifier, A> {

	private ID id;
	
	private final Class<ID> idClass;

	public SkwEntity() {
		this.id = null;
		// The generic superclass must be parameterized with a concrete ID class; a subclass of a
		// subclass, or a raw subclass, makes this cast fail at construction.
		this.idClass = (Class<ID>) (((ParameterizedType) (this.getClass().getGenericSuperclass())).getActualTypeArguments()[0]);
	}
	
	protected SkwEntity(ID id) {
		this.id = id;
		this.idClass = (Class<ID>) (((ParameterizedType) (this.getClass().getGenericSuperclass())).getActualTypeArguments()[0]);
	}
	
	public ID getId() {
		return id;
	}
	
	/**
	 * Unchecked cast; a value of the wrong type only fails later, when the id is read as ID.
	 */
	public void setId(Object id) {
		this.id = (ID) id;
	}

	/**
	 * Instance de mapeamento para campos persistentes mapeados em classes como modulo, entidade, componente, tipo, referencia, etc.
	 */
	public InstanceMetadata getInstance(String qualifier) {
		// Class-level @Instance wins over @NativeInstance, and both win over the keyed lists
		// below.
		Instance instance = getInstanceMetadata();
		Instance[] instances = getInstancesMetadata();
		NativeInstance nativeInstance = getNativeInstanceMetadata();
		NativeInstances nativeInstances = getNativeInstancesMetadata();

		// Instancia de modulo, entidade, componente, tipo, referencia, etc nao nativo
		if (instance != null) {
			return InstanceMetadata.with(instance);
		// Instancia de modulo, entidade, componente, tipo, referencia, etc nativo
		} else if (nativeInstance != null) {
			return InstanceMetadata.with(nativeInstance);
		} else {
			// Instancia de modulo, entidade, componente, tipo, referencia, etc nao nativo por campos da PK
			if (instances.length > 0) {
				for (Instance mappedInstance : instances) {
					// Se o parametro for vazio, obtem a instance vazia
					if (StringUtils.isEmpty(qualifier)) {
						if (StringUtils.isEmpty(mappedInstance.parent()))
							return InstanceMetadata.with(mappedInstance);
					// Senao, obtem a instance diferente de vazia
					} else {
						if (qualifier.equals(mappedInstance.parent()))
							return InstanceMetadata.with(mappedInstance);
					}
				}
			// Instancia de modulo, entidade, componente, tipo, referencia, etc nativo por campos da pk
			} else if (nativeInstances.instances().length > 0) {
				// Se o parametro for vazio, obtem a instance vazia
				if (StringUtils.isEmpty(qualifier)) {
					// retornar instance vazia
					return InstanceMetadata.with(nativeInstances.nativeInstance());
				// Senao, buscar a partir dos mapeamentos de instances
				} else {
					for (Instance mappedInstance : nativeInstances.instances()) {
						// retornar instance com o mapeamento por qualifier
						if (qualifier.equals(mappedInstance.parent()))
							return InstanceMetadata.with(mappedInstance);
					}
				}
			}
		}
		
		// Also reached when a list exists but no entry matches the qualifier.
		throw new RuntimeException("Not a mapped instance");
	}
	
	/**
	 * Instance de mapeamento para campos persistentes mapeados em classes como modulo, entidade, componente, tipo, referencia, etc com parent nulo.
	 */
	public InstanceMetadata getInstance() {
		return getInstance(null);
	}
	
	/**
	 * getInstance() never returns null; an unmapped class throws rather than yielding false.
	 */
	public Boolean isNative() {
		Boolean isNative = false;
		
		if (getInstance() != null) {
			isNative = getInstance().isNative();
		}
		
		return isNative;
	}
	
	/**
	 * Instances de mapeamento para campos persistentes mapeados em classes como modulo, entidade, componente, tipo, referencia, etc por campos da PK.
	 */
	public List<InstanceMetadata> getInstances() {
		List<InstanceMetadata> instancesMetadata = new ArrayList<InstanceMetadata>();
		
		// The native list is chosen by @NativeInstances alone, not by isNative(), which throws for an
		// entity whose instances all name a parent. Arrays.asList never returns null, so the
		// exception below is never reached.
		List<Instance> instances = Arrays.asList(getInstancesMetadata(getNativeInstancesMetadata() != null));
		
		if (instances != null) {
			for(Instance instance : instances) {
				instancesMetadata.add(InstanceMetadata.with(instance));
			}
			return instancesMetadata;
		}
		
		throw new RuntimeException("Not a mapped instance");
	}
	
	public TableMetadata getTable() {
		Table table = getTableMetadata();
		NativeTable nativeTable = getNativeTableMetadata();
		
		// Campos persistentes mapeado em classes como modulo, entidade, componente, tipo, referencia, etc nao nativo
		if (table != null) {
			return TableMetadata.with(table);
		// Campos persistentes mapeado em classes como modulo, entidade, componente, tipo, referencia, etc nativo
		} else if (nativeTable != null) {
			return TableMetadata.with(nativeTable);
		}
		
		throw new RuntimeException("Not a mapped table");
	}
	
	public List<FieldMetadata> getFieldsMetadata() {
		// Only fields declared directly on the ID class and on this class are read; inherited
		// fields are ignored. PK fields come first in the result.
		Field[] reflectionPkFields = idClass.getDeclaredFields();
		Field[] reflectionFields = getClass().getDeclaredFields();
		
		Field[] fields = ObjectArrays.concat(reflectionPkFields, reflectionFields, Field.class);
		
		List<FieldMetadata> fieldsMetadata = new ArrayList<FieldMetadata>();
		
		for (Field reflectionField : fields) {
			FieldMetadata fieldMetadata = SkwEntityUtils.buildFieldMetadata(reflectionField);
			
			if (fieldMetadata != null) {
				fieldsMetadata.add(fieldMetadata);
			}
		}
		
		return fieldsMetadata;
	}
	
	/**
	 * A field whose converted value is null is left out, so the list may be shorter than
	 * getFieldsMetadata().
	 */
	@SuppressWarnings("unchecked")
	public <T> List<FieldValue> getFields() {
		
		Field[] reflectionPkFields = idClass.getDeclaredFields();
		Field[] reflectionFields = getClass().getDeclaredFields();
		
		Field[] fields = ObjectArrays.concat(reflectionPkFields, reflectionFields, Field.class);
		
		List<FieldValue> fieldValues = new ArrayList<FieldValue>();
		
		for (Field reflectionField : fields) {
			FieldMetadata fieldMetadata = SkwEntityUtils.buildFieldMetadata(reflectionField);
				
			if (fieldMetadata != null) {
				Object value = getValue(reflectionField, fieldMetadata);
				
				// Ignora campos nulos
				if (value != null)
					fieldValues.add(FieldValue.with(fieldMetadata, value));
			}
		}
		
		return fieldValues;
	}
	
	/**
	 * This type parameter shadows the class's ID, so any object is accepted and read reflectively.
	 */
	public <ID> List<FieldValue> getPkFields(ID id) {
		
		try {
			Field[] reflectionPkFields = idClass.getDeclaredFields();
			
			List<FieldValue> fieldValues = new ArrayList<FieldValue>();
			
			for (Field reflectionField : reflectionPkFields) {
				FieldMetadata fieldMetadata = SkwEntityUtils.buildFieldMetadata(reflectionField);
				
				if (fieldMetadata != null) {
					// Ignora campos que nao sejam da PK
					if (!fieldMetadata.isPk()) {
						continue;
					}
					
					// Seta permissao de acesso para o campo nao declarado como public
					reflectionField.setAccessible(true);
					Object value = reflectionField.get(id);
					
					fieldValues.add(FieldValue.with(fieldMetadata, value));
				}
			}
			
			return fieldValues;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Instance de mapeamento para campos persistentes mapeados em classes como modulo, entidade, componente, tipo, referencia, etc.
	 */
	private Instance getInstanceMetadata() {
		return getDeclaredAnnotation(Instance.class);
	}
	
	/**
	 * Instances de mapeamento para campos persistentes mapeados em classes como modulo, entidade, componente, tipo, referencia, etc nao nativo por campos da pk.
	 */
	private Instance[] getInstancesMetadata() {
		return getInstancesMetadata(false);
	}
	
	private Instance[] getInstancesMetadata(boolean isNative) {
		NativeInstances nativeInstances = getDeclaredAnnotation(NativeInstances.class);
		
		if (isNative && nativeInstances != null) {
			if (nativeInstances.instances() == null) {
				return ArrayUtils.toArray(new Instance[0]);
			}
			
			return nativeInstances.instances();
		}
		
		Instances instancesMetadata = getDeclaredAnnotation(Instances.class);
		
		if (instancesMetadata == null) {
			return ArrayUtils.toArray(new Instance[0]);
		}
		
		return instancesMetadata.instances();
	}
	
	/**
	 * Instance de mapeamento para campos persistentes mapeados em classes como modulo, entidade, componente, tipo, referencia, etc nativo.
	 */
	private NativeInstance getNativeInstanceMetadata() {
		return getDeclaredAnnotation(NativeInstance.class);
	}
	
	/**
	 * Instances de mapeamento para campos persistentes mapeados em classes como modulo, entidade, componente, tipo, referencia, etc nativo.
	 */
	private NativeInstances getNativeInstancesMetadata() {
		return getDeclaredAnnotation(NativeInstances.class);
	}
	
	/**
	 * Table de mapeamento para campos persistentes mapeados em classes como modulo, entidade, componente, tipo, referencia, etc.
	 */
	private Table getTableMetadata() {
		return getDeclaredAnnotation(Table.class);
	}
	
	/**
	 * Table de mapeamento nativo para campos persistentes mapeados em classes como modulo, entidade, componente, tipo, referencia, etc.
	 */
	private NativeTable getNativeTableMetadata() {
		return getDeclaredAnnotation(NativeTable.class);
	}
	
	/**
	 * Only annotations declared directly on the concrete class count; ones on superclasses are not
	 * seen.
	 */
	private <T> T getDeclaredAnnotation(Class<T> classOfT) {
		Annotation[] fieldAnnotations = this.getClass().getDeclaredAnnotations();
		
		for(Annotation annotation : fieldAnnotations) {
			if (classOfT.equals(annotation.annotationType())) {
				return (T) annotation;
			}
		}

		return null;
	}
	
	public abstract <A> A toAggregate();
	
	/**
	 * PK fields are read from the id object and the rest from this entity; a null value gives null.
	 */
	private Object getValue(Field reflectionField, FieldMetadata fieldMetadata) {
		try {
			boolean isPk = fieldMetadata.isPk();
			
			// Seta permissao de acesso para o campo nao declarado como public
			reflectionField.setAccessible(true);
			
			Object value = reflectionField.get(isPk ? id : this);
			
			if (value == null)
				return null;
			
			// Obtem o tipo do valor definido em metadata
			DataType fieldDataType = fieldMetadata.getDataType();
			
			// Inteiro ou hora (BigDecimal)
			if (DataType.INTEIRO.equals(fieldDataType) || DataType.HORA.equals(fieldDataType)) {
				return (BigDecimal) value;
			}
			// Decimal (Double)
			else if (DataType.DECIMAL.equals(fieldDataType)) {
				return BigDecimal.valueOf(Double.valueOf(String.valueOf(value)));
			}
			// Data (Timestamp)
			else if (DataType.DATA.equals(fieldDataType)) {
				return TimeUtils.buildTimestamp(String.valueOf(value));
			}
			// Timestamp
			else if (DataType.DATA_HORA.equals(fieldDataType)) {
				return (Timestamp) value;
			}
			// Texto Longo
			else if (DataType.TEXTO_LONGO.equals(fieldDataType)) {
				return value;
			// String
			} else if (isOptionType(reflectionField)) {
				return ((OptionList) value).getValue();
			} else {
				return String.valueOf(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Any field whose type name contains "SkwType" is treated as an OptionList and cast to one.
	 */
	private static boolean isOptionType(Field reflectionField) {
		return reflectionField.getType().getName().contains("SkwType");
	}
	
	/**
	 * Fills this entity and its id from the row in place and returns this; any error is printed
	 * and rethrown.
	 */
	protected <T extends SkwEntity<?, ?>> T fromDynamicVO(DynamicVO dynamicVO) {
		
		try {
			List<FieldMetadata> fieldsMetadata = getFieldsMetadata();
			
			if (id == null)
				id = (ID) idClass.newInstance();
			
			for(FieldMetadata fieldMetadata : fieldsMetadata) {
				DataType dataType = fieldMetadata.getDataType();
				String fieldName = fieldMetadata.getName();
				List<FieldOptionMetadata> fieldOptionsMetadata = fieldMetadata.getOptions();
				Object fieldValue = dynamicVO.getProperty(fieldName);
				// PK fields are written into the id object, the rest into this entity.
				Object instance = fieldMetadata.isPk() ? id : this;
				
				//deve ter o match na lista de opcoes se tiver valor definido
				if (!fieldOptionsMetadata.isEmpty()) {
					if (fieldValue == null) {
						if (fieldMetadata.isNonNull()) {
							throw new RuntimeException("Campo lista de opcoes '" + fieldName + "' obrigatorio, tem valor nulo.");
						}
					} else {
						Class<? extends OptionList> classOfOption = (Class<? extends OptionList>) fieldMetadata.getReflectionField().getType();
						
						// getMethod throws NoSuchMethodException rather than returning null, so a
						// missing 'of' ends in the catch below.
						Method method = classOfOption.getMethod("of", String.class);
						
						if (method == null) {
							throw new RuntimeException("Metodo 'of' nao implementado na classe '" + classOfOption + "' para atributo '" + fieldName + "'.");
						}
						
						// Non-string values, such as BigDecimal, are passed to 'of' as their
						// toString form.
						if (!String.class.isAssignableFrom(fieldValue.getClass())) {
							fieldValue = fieldValue.toString();
						}
						//obter valor no OptionList 
						fieldValue = method.invoke(null, fieldValue);
					}
				} 
				
				// permitir acesso aos campos da classe
				Field reflectionField = fieldMetadata.getReflectionField();
				
				reflectionField.setAccessible(true);
		
				// char[] values are re-read as a String so the String field can accept them.
				if (fieldValue instanceof char[]) {
					// Obtem o valor char[] como String
					reflectionField.set(instance, dynamicVO.asString(fieldName));
				} else {
					reflectionField.set(instance, fieldValue);
				}
				
				// Devolve o acesso original (private) para o campo
				reflectionField.setAccessible(false);
			}
			
			setId(id);
		} catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		return (T) this;
	}
}
